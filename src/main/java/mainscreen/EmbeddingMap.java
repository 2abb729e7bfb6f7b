package mainscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hihonor.component.broadcast.BroadcastController;
import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.comm.module.HwCustModuleCustomize;
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.common.DeviceUtils;
import app.embedding.EmbeddingUtils;
import app.home.AddViewEntry;
import app.home.AppLockerEntry;
import app.home.EntryFactory;
import app.home.HarassmentEntry;
import app.home.HomeEntry;
import app.home.NetworkEntry;
import app.home.OptimizeEntry;
import app.home.PermissionEntry;
import app.home.PowerEntry;
import app.home.StorageCleanEntry;
import app.home.VirusScanEntry;
import app.log.HwLog;
import app.pager.ViewListPagerAdapter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Controller of the feature cards of the main screen: holds the entries by key, keeps those the
 * device's switches allow and whose target can be opened, and shows their cards in the entry
 * area (R.id.main_screen_entry), in pages of the bottom pager. Message 2 lays the cards out.
 */
public final class EmbeddingMap {
    private static final String TAG = "SwitchViewController";
    private static final int COLUMNS = 2;
    private static final int ROWS_PER_PAGE = 3;

    public final Activity activity;
    public final Context context;
    public final View container;
    public final LinkedHashMap<String, HomeEntry> entriesMap = new LinkedHashMap<>();
    public final HomeEntry[] allEntries;
    public final List<HomeEntry> entries = new ArrayList<>();
    public final HwCustModuleCustomize custModule = new HwCustModuleCustomize();
    public VirusScanEntry virusScanEntry;
    public boolean registered;
    public final BroadcastController.Notifier overseaReceiver = (ctx, intent) -> refresh();
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                populate(context);
            }
        }
    };

    public EmbeddingMap(Activity activity, View container) {
        this.activity = activity;
        this.context = activity;
        this.container = container;
        allEntries = new HomeEntry[]{new OptimizeEntry(), new StorageCleanEntry(), new VirusScanEntry(),
                new HarassmentEntry(), new NetworkEntry(), new PowerEntry(), EntryFactory.create(), new PermissionEntry(),
                new AppLockerEntry(), new AddViewEntry()};
    }

    public boolean isEmbedded() {
        return EmbeddingUtils.isActivityEmbedded(activity);
    }

    /**
     * Whether the device's switches let the entry show: the hide properties and the customised
     * modules.
     */
    public boolean isEnabled(String key) {
        switch (key) {
            case "EntryHarassment":
                return !DeviceUtils.isHideHarassmentEnabled();
            case "EntryVirusScan":
                return !DeviceUtils.isHideVirusEnabled()
                        && (!custModule.hasVirusCustConfig() || custModule.virusEntryEnabled());
            case "EntryNetwork":
                return !custModule.hasNetworkCustConfig() || custModule.networkEntryEnabled();
            default:
                return true;
        }
    }

    /**
     * Keeps the entries that are enabled and available in entriesMap, attaches them, builds their
     * cards in order and lets each load its summary.
     */
    public void populate(Context context) {
        entries.clear();
        entriesMap.clear();
        virusScanEntry = null;
        for (HomeEntry entry : allEntries) {
            if (!isEnabled(entry.getKey()) || !entry.isAvailable(activity)) {
                HwLog.logInfo(TAG, "entry " + entry.getKey() + " is not shown");
                continue;
            }
            entry.attach(context);
            entries.add(entry);
            entriesMap.put(entry.getKey(), entry);
            if (entry instanceof VirusScanEntry) {
                virusScanEntry = (VirusScanEntry) entry;
            }
        }
        layoutCards(context);
        for (HomeEntry entry : entries) {
            entry.onResume();
            entry.reload();
        }
        HwLog.logInfo(TAG, "populate entries: " + entries.size());
    }

    /**
     * Puts the cards into pages of COLUMNS x ROWS_PER_PAGE and the pages into the bottom pager;
     * without a pager the cards go straight into the entry area.
     */
    public void layoutCards(Context context) {
        RelativeLayout entryLayout = container.findViewById(R.id.main_screen_entry);
        if (entryLayout == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        int perPage = COLUMNS * ROWS_PER_PAGE;
        ArrayList<View> pages = new ArrayList<>();
        LinearLayout page = null;
        LinearLayout row = null;
        for (int i = 0; i < entries.size(); i++) {
            if (i % perPage == 0) {
                page = new LinearLayout(context);
                page.setOrientation(LinearLayout.VERTICAL);
                pages.add(page);
            }
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                page.addView(row, new LinearLayout.LayoutParams(-1, -2));
            }
            View card = entries.get(i).createView(inflater, entryLayout);
            card.findViewById(R.id.main_screen_entry_card).setOnClickListener(new SwitchEntryClickListener(this));
            row.addView(card, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        if (row != null) {
            // An unfilled last row keeps the cards at the width of the others.
            for (int i = row.getChildCount(); i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
            }
        }
        entryLayout.setOnTouchListener(new ProgressTouchListener(0, this));
        HwViewPager pager = entryLayout.findViewById(R.id.bottom_viewpager);
        if (pager == null) {
            entryLayout.removeAllViews();
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            for (View view : pages) {
                column.addView(view, new LinearLayout.LayoutParams(-1, -2));
            }
            entryLayout.addView(column, new RelativeLayout.LayoutParams(-1, -2));
            return;
        }
        // The pager, of wrap_content height, takes the height of the fullest page.
        pager.setAdapter(new ViewListPagerAdapter(pages));
    }

    /**
     * The device's switches may have changed: filters and lays the entries out again.
     */
    public void refresh() {
        handler.post(() -> populate(context));
    }

    public void onConfigurationChanged(boolean isLand, Configuration newConfig) {
        HwLog.logInfo(TAG, "onConfigurationChanged isLand: " + isLand);
        // The cards are built again for the new configuration, and load their summaries again.
        if (!entries.isEmpty()) {
            populate(context);
        }
    }

    /**
     * Starts an entry's target screen off the main thread.
     */
    public static final class LaunchTask implements Function1<Continuation<? super Unit>, Object> {
        public final EmbeddingMap controller;
        public final Intent intent;
        public final HomeEntry entry;
        public final String key;

        public LaunchTask(EmbeddingMap controller, Intent intent, HomeEntry entry, String key, Continuation<?> completion) {
            this.controller = controller;
            this.intent = intent;
            this.entry = entry;
            this.key = key;
        }

        @Override
        public Object invoke(Continuation<? super Unit> continuation) {
            try {
                controller.activity.startActivity(intent);
                HwLog.logInfo(TAG, "start " + key);
            } catch (ActivityNotFoundException | SecurityException e) {
                HwLog.logError(TAG, "start " + key + " failed: " + e.getClass().getSimpleName());
            }
            return Unit.INSTANCE;
        }
    }
}
