/*
 * Splits text into at most five pages of wrapped lines for a rectangle and draws one page at a
 * time. setBounds must come before setText, because wrapping uses the width and height in effect
 * when setText runs. Pages are stored as strings with '\n' between lines; drawPage draws
 * pages[currentPage], and nextPage and previousPage move it within 0 to pageCount-1. Text beyond
 * the fifth page is dropped.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPager {

    /**
     * Keeps the last non-null font given to setText; the default font until then.
     */
    private Font font;

    private int x, y, width, height;

    /**
     * pageCount stays 0 until setText, so drawPage draws nothing before text is set.
     */
    private int currentPage, pageCount;

    /**
     * Five fixed slots; setText overwrites only the pages it fills, and drawPage never reads past
     * pageCount.
     */
    String[] pages = {"", "", "", "", ""};

    StringBuffer lineBuffer;

    /**
     * g is not used; bounds default to 240 by 320 at the origin until setBounds.
     */
    TextPager(Graphics g) {
        x = 0;
        y = 0;
        width = 240;
        height = 320;
        currentPage = 0;
        pageCount = 0;
        font = Font.getDefaultFont();

        lineBuffer = new StringBuffer();
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setText(String text, Font font) {
        if (font != null) {
            this.font = font;
        }
        // Rebinds the parameter to the font in effect, so a null argument keeps the earlier font.
        font = this.font;

        int sw, lineSize, pageSize;

        sw = lineSize = pageSize = 0;

        int index = 0;

        // page being filled, at most 5 pages
        int page = 0;

        StringBuffer pageBuffer = new StringBuffer();

        char c;

        while (index < text.length()) {
            // A page is closed when its next line would reach past height, checked before the
            // next character is read.
            if (pageSize + font.getHeight() > height) {
                pages[page] = pageBuffer.toString();
                pageSize = 0;
                page++;
                pageBuffer.delete(0, pageBuffer.length());
                lineSize = sw = 0;

                // After five pages the rest of the text is not stored.
                if (page >= 5) {
                    break;
                }
            }

            c = text.charAt(index++);

            // measure the next word
            if (c == ' ') {
                // Scans up to the next space to measure the word after this one.
                int index2 = index;
                while (index2 < text.length() && text.charAt(index2) != ' ') {
                    index2++;
                }
                if (index2 > index) {
                    sw = font.stringWidth(text.substring(index, index2));
                }
            }

            if (c == '\n') {
                pageBuffer.append(c);
                lineSize = 0;
                pageSize += font.getHeight();

                continue;
            }

            // If the space plus the next word would pass width, the space ends the line and the
            // word starts the next one. E.g. width 100, lineSize 80, word 24, space 6: 110 > 100,
            // so the line breaks.
            if (c == ' '
                    && ((lineSize + sw + font.charWidth(c)) > width)) {
                pageBuffer.append(c);
                pageBuffer.append('\n');
                lineSize = 0;
                pageSize += font.getHeight();

                continue;
            }

            // Fallback for words wider than the line: the line breaks mid-word before the
            // character that overflows.
            lineSize += font.charWidth(c);
            if (lineSize <= width) {
                pageBuffer.append(c);
            } else {
                pageBuffer.append('\n');
                pageBuffer.append(c);
                lineSize = font.charWidth(c);
                pageSize += font.getHeight();
            }

        }

        // Stores the last, partly filled page; empty text still gives one empty page, so pageCount
        // is 1.
        if (page < 5) {
            pages[page] = pageBuffer.toString();
            page++;
            pageBuffer.delete(0, pageBuffer.length());

            pageCount = page;
        } else {
            pageCount = 5;
        }
        // A page past the new text goes back to the first.
        if (currentPage >= pageCount) {
            currentPage = 0;
        }
    }

    public final void drawPage(Graphics g) {
        g.setColor(0xFFFFFF);
        g.setFont(font);

        // Colour and font are set even when there is no page to draw.
        if (currentPage < 0 || currentPage >= pageCount) {
            return;
        }

        int lineSize = 0;
        int pageSize = 0;

        int index = 0;

        char c;

        while (index < pages[currentPage].length()) {
            c = pages[currentPage].charAt(index++);

            if (c == '\n') {
                // Each '\n' draws the collected line and moves down one font height.
                g.drawString(lineBuffer.toString(), x, y
                        + pageSize, Graphics.LEFT | Graphics.TOP);
                lineBuffer.delete(0, lineBuffer.length());
                lineSize = 0;
                pageSize += font.getHeight();

                continue;
            }

            lineSize += font.charWidth(c);

            // Characters that pass the width are dropped rather than wrapped.
            if (lineSize <= width) {
                lineBuffer.append(c);
            }
        }

        // Draws the last line, which has no closing '\n', and empties the buffer for the next
        // call.
        g.drawString(lineBuffer.toString(), x, y + pageSize,
                Graphics.LEFT | Graphics.TOP);
        lineBuffer.delete(0, lineBuffer.length());
    }

    public final void nextPage() {
        if (currentPage < pageCount - 1) {
            currentPage++;
        }
    }

    public final void previousPage() {
        if (currentPage > 0) {
            currentPage--;
        }
    }
}
