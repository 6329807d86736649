package com.mobile.lancarpayment.printer.printutil;

/** ESC/POS commands the receipt code writes to a thermal printer. */
public class PrinterCommands {
    /** ESC a n: justification, n = 0 left, 1 centre, 2 right. */
    public static final byte[] ESC_ALIGN_LEFT = new byte[]{0x1b, 'a', 0x00};
    /**
     * The alignment takes effect at the start of a line, so send it before that line's text.
     */
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 'a', 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = new byte[]{0x1b, 'a', 0x02};
    /** LF: prints the buffer and feeds one line. */
    public static final byte[] FEED_LINE = {10};
}
