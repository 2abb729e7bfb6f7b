package start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TestsScratchTest {
    void t() throws Exception {
        AppStart.registerHost();
        android.app.Application a = AppStart.start();
        Thread.sleep(1000);
        System.out.println("DBG opt=" + app.common.DeviceUtils.isOptimizeDisabled() + " oobe=" + app.common.OobeHelper.isOobeAgreed()
            + " acc=" + app.accessibility.AccessibilityUtil.isAccessibilityEnabled()
            + " unlocked=" + a.getSystemService(android.os.UserManager.class).isUserUnlocked()
            + " ctx=" + (app.common.ShortcutsHelper.appContext == a)
            + " n=" + a.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts().size());
    }
    @Test public void a() throws Exception { t(); }
    @Test public void b() throws Exception { t(); }
}
