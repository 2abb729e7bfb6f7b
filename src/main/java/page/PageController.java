package page;

/**
 * Something whose page is brought up to date on request; PendingUpdate is the queued request.
 */
public abstract class PageController {
    public abstract void update();

    public static final class PendingUpdate {
        public final PageController outer;

        public PendingUpdate(PageController outer) {
            this.outer = outer;
        }
    }
}
