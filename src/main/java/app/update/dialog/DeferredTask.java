/*
 * Wraps a hide call on DependencyDialogManager's static dialogs in a Runnable so it can be posted
 * and run later; the manager instance is held but only touched through getClass.
 */
package app.update.dialog;

public final class DeferredTask implements Runnable {
    public final int type;
    public final DependencyDialogManager manager;

    public DeferredTask(DependencyDialogManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 hides the progress dialog, any other type hides the prompt dialog.
        switch (this.type) {
            case 0:
                this.manager.getClass();
                DependencyDialogManager.hideProgressDialog();
                return;
            default:
                this.manager.getClass();
                DependencyDialogManager.hidePromptDialog();
                return;
        }
    }
}
