package app.log;

/**
 * Log helpers shared by the app's timing and visualizer code.
 */
public final class AppLog {
    private AppLog() {
    }

    public static final class LogTags {
        private LogTags() {
        }

        /**
         * Tag for a log line: the simple name of the class that asks for it.
         */
        public static String tag() {
            // Frame 0 is tag() itself, so frame 1 is the caller. A nested caller comes out as
            // Outer$Inner.
            String name = new Throwable().getStackTrace()[1].getClassName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
    }
}
