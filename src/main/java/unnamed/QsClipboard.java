/*
 * Moves spreadsheet rows between memory and the system text clipboard. copyRows keeps the rows and
 * writes them as tab-separated lines. readClipboard parses clipboard text into rows of
 * ClipboardCell only when it differs from lastText, the text this object last wrote or read. clear
 * blanks the system clipboard only while it still holds that text. parseState becomes 0 after a
 * copy and 1 after a parse.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class QsClipboard
{
    CopySource source;
    int copyType;

    int parseState = 0;



    //------------------------------------------------------------
    // for internal clipboard purpose:
    protected List rows = Collections.emptyList();
    List parsedRows = Collections.emptyList();

    //------------------------------------------------------------
    // for OS clipboard purpose:
    private String lastText = "";

    private static ClipboardManager getClipboardManager()
    {
        return (ClipboardManager) Quicksheet.getAppContext()
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    protected static CharSequence getClipboardText()
    {
        ClipboardManager cbm = getClipboardManager();
        // Gives null when there is no manager or no text, otherwise at most the first 10000
        // characters.
        return (cbm != null && cbm.hasText()) ? truncateText(cbm.getText()) : null;
    }

    private static CharSequence truncateText( CharSequence text )
    {
        return (text == null) ? null : text.subSequence(0, Math.min(text.length(),
                10000));
    }

    private static boolean setClipboardText( CharSequence text )
    {
        ClipboardManager cbm = getClipboardManager();

        if(cbm != null)
            cbm.setText((text == null) ? "" : truncateText(text));

        return (cbm != null);
    }

    // -------------------------------------------------------------
    public final List getRows()
    {
        return rows;
    }

    public final void clear()
    {
        // Text that another app put on the clipboard is left alone; the in-memory lists are
        // emptied either way.
        if(lastText.equals(getClipboardText()))
        {
            lastText = "";

            try
            {
                setClipboardText(lastText);
            }
            catch(Throwable t)
            {
                Log.error("Exception was thrown in QSClipboard.clear()!");
                Log.error(t);
            }
        }

        rows = Collections.emptyList();

        parsedRows = Collections.emptyList();
    }

    public final void copyRows( List rows )
    {
        this.rows = rows;
        StringBuffer txtBuf = new StringBuffer();

        // rows of cells become tab separated lines
        for(Iterator iterator = this.rows.iterator(); iterator.hasNext();)
        {
            List item = (List) iterator.next();

            for(Iterator iterator2 = item.iterator(); iterator2.hasNext();)
            {
                SheetCell c = (SheetCell) iterator2.next();
                // Newlines inside a cell are removed so each row stays on one line, and every
                // cell, the last included, is followed by a tab: cells "a" and "b" give
                // "a\tb\t\n".
                String cellText =
                    (c == null) ? "" : c.getDisplayText()
                                        .replaceAll("\n", "");
                txtBuf.append(cellText)
                      .append("\t");
            }

            txtBuf.append("\n");
        }

        // Kept as the clipboard holds it, so a long copy still reads back as this object's own.
        lastText = truncateText(txtBuf).toString();
        setClipboardText(lastText);
        parseState = 0;
    }

    public final void readClipboard()
    {
        if(getClipboardManager() != null)
        {
            CharSequence text = getClipboardText();

            if(text == null)
            {
                lastText = "";
                // With lastText blanked first, clear's comparison fails against a missing text, so
                // it only empties the lists.
                clear();
            }
            else
            {
                String textStr = text.toString();

                if(!lastText.equals(textStr))
                {
                    clear();

                    List rowsArray = new ArrayList();

                    // split drops trailing empty strings, so the final tab and newline from
                    // copyRows add no empty cell or row.
                    for(String currentRow : textStr.split("\n"))
                    {
                        List tempArray = new ArrayList();

                        for(String currentCell : currentRow.split("\t"))
                            tempArray.add(new ClipboardCell(currentCell));

                        rowsArray.add(tempArray);
                    }

                    parsedRows = rowsArray;
                    parseState = 1;
                    // Remembering the text lets a repeat read of unchanged contents skip parsing
                    // and keep parsedRows.
                    lastText = textStr;
                }
            }
        }
    }
}
