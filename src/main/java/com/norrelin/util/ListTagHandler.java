/*
 * Renders ul, ol and li tags as spans while Html parses the markup. A stack keeps one list object
 * per open list, so the nesting depth is the stack size. The start of an li drops a zero-length
 * mark span at the current end of the text, and its end finds that mark and covers the item with
 * the spans its list type creates. Ordered lists also write the item number in front of the text.
 */
package com.norrelin.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {

    /**
     * The top is the innermost open list; an li outside any list makes peek throw
     * EmptyStackException.
     */
    private final Stack<ListItemSpan> listStack;

    /**
     * Used only to measure how much left margin a BulletSpan adds, so nested bullets can take it
     * off their own margin.
     */
    private final static BulletSpan BULLET_SPAN = new BulletSpan(10);

    public ListTagHandler() {
        listStack = new Stack<>();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag)) {
            if (opening) {
                listStack.push(new UnorderedList());
            } else {
                listStack.pop();
            }
        } else if ("ol".equalsIgnoreCase(tag)) {
            if (opening) {
                listStack.push(new OrderedList());
            } else {
                listStack.pop();
            }
        } else if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                listStack.peek().markItemStart(output);
            } else {
                // The depth passed here is 1 for a top-level list, 2 for a list inside it, and so
                // on.
                listStack.peek().finishItem(output, listStack.size());
            }
        } else {
            Log.d("TagHandler", "Found an unsupported tag " + tag);
        }
    }

    private static class UnorderedList extends ListItemSpan {

        private UnorderedList() { }

        @Override
        protected Object[] createSpans(Editable output, int level) {
            // Level 1 gets bullet margin 10 and no indent. Level 2 gets a 20 indent and the margin
            // minus one bullet's leading margin. Level 3 gets a 40 indent and 20 less again.
            int bulletMargin = 10;
            if (level > 1) {
                bulletMargin =  bulletMargin - BULLET_SPAN.getLeadingMargin(true);
                if (level > 2) {
                    // This get more complicated when we add a LeadingMarginSpan into the same line:
                    // we have also counter it's effect to BulletSpan
                    bulletMargin -= (level - 2) * 20;
                }
            }
            return new Object[]{
                    new LeadingMarginSpan.Standard((level - 1) * 20),
                    new BulletSpan(bulletMargin)
            };
        }
    }

    private static class OrderedList extends ListItemSpan {

        private int itemNumber = 1;

        public OrderedList() {
        }

        public OrderedList(final int startNumber) {
            this.itemNumber = startNumber;
        }

        @Override
        protected Object[] createSpans(Editable output, int level) {
            // Example: level 1 gives 0, level 2 gives 20, and level 3 gives 40 - 20 = 20, so every
            // list below the first keeps an indent of 20.
            int leadingMargin = (level - 1) * 20;
            if (level > 2) {
                leadingMargin -= (level - 2) * 20;
            }
            return new Object[]{
                    new LeadingMarginSpan.Standard(leadingMargin)
            };
        }

        @Override
        public void markItemStart(Editable output) {
            // The mark is set before the number is appended, so the number lies inside the item's
            // span range.
            super.markItemStart(output);
            output.append(Integer.toString(itemNumber++)).append(". ");
        }
    }

    /**
     * Marks the start of a list item; subclasses supply the spans applied to the finished item.
     */
    private static abstract class ListItemSpan {
        protected abstract Object[] createSpans(Editable output, int level);

        public void markItemStart(Editable output) {
            // Starts each item on a new line unless the text is empty or already ends with one.
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }

            final int length = output.length();
            // The list object itself is the mark; as SPAN_MARK_MARK it stays at this offset while
            // the item's text is appended after it.
            output.setSpan(this, length, length, Spannable.SPAN_MARK_MARK);
        }

        public final void finishItem(Editable output, int level) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }

            final Object[] objects = createSpans(output, level);

            int where = output.length();
            // The last ListItemSpan returned is taken as the mark of the item being closed, since
            // nested items have already removed their own marks.
            final ListItemSpan lastMark = findLastItem(output);

            int start = output.getSpanStart(lastMark);
            output.removeSpan(lastMark);
            // An item with no text between its mark and the end gets no spans, though its mark is
            // still removed.
            if (start != where) {
                for (Object object : objects) {
                    output.setSpan(object, start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        private ListItemSpan findLastItem(Spanned text) {
            final ListItemSpan[] nests = text.getSpans(0, text.length(), ListItemSpan.class);
            if (nests.length == 0) return null;
            return nests[nests.length - 1];
        }
    }
}
