/*
 * Lays out a table as a vertical stack of DataPane rows in a GridBagLayout: the column-label row
 * (masterrow) comes first, then one row for each addValues call. Every row holds the same
 * colwidths array, so when a column edge is dragged in the label row, that column changes width in
 * every row, and showUpdates repaints them all. Selection lives in each row's highlighted flag,
 * and lastrowclicked is the anchor for shift-click ranges. Preferred height starts at 50 pixels,
 * grows by a fixed 30 per row, and clearValues resets it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.util.Vector;

//	Each row is a nested component
//
//		#--------------------------------------#
//		|		|#1||#2||...		|
//		|--------------------------------------|
//	This class doesn't support changing the number of columns.
public class Listor extends Panel
{
    int numcols, totalWidth;
    String colnames[];		// simple labels
    /**
     * One array object is shared by masterrow and every data row, so writing an element resizes
     * that column everywhere; swapping in a new array would cut the rows off from it.
     */
    int colwidths[];	// initial width; stored tweaked widths so that MasterRow can resize them
    Color databg;
    Dimension preferredsize;
    GridBagConstraints constraints;
    DataPane masterrow;
    /**
     * Holds only the data rows, in display order; an index into this Vector is the row number the
     * highlight methods take.
     */
    Vector rows;
    /**
     * Anchor row for shift-click ranges; -1 means there is no anchor.
     */
    int lastrowclicked;

    public Listor(int ncols, int width)
    {
	lastrowclicked = -1;
	numcols = ncols;
	colnames = new String[numcols];
	colwidths = new int[numcols];
	databg = Color.green;
	for(int i = 0; i < numcols; i++) {
	    colwidths[i] = 35;	// GRR, arbitrary default
	}
	setLayout(new GridBagLayout());
	constraints = new GridBagConstraints();
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.anchor = GridBagConstraints.NORTH;
	constraints.insets.top = 1;

	// Adds a 10-pixel margin that each row's width takes back out: Listor(3, 300) prefers 310 wide
	// and makes rows 300 wide. The starting height of 50 covers the label row alone.
	preferredsize = new Dimension(width + 10, 50);

	// colnames is passed by reference, so names set later with setColName show on the label row's
	// next paint.
	masterrow = new DataPane(colwidths, colnames, preferredsize.width - 10);
	masterrow.setMaster(this);
	add(masterrow, constraints);
	rows = new Vector();
    }


    /**
     * The label row calls this after a drag changes a shared width, so every row must repaint to
     * line up with it.
     */
    public void showUpdates()
    {
	int i, numrows;

	numrows = rows.size();
	masterrow.repaint();
	for(i = 0; i < numrows; i++) {
	    ((DataPane) rows.elementAt(i)).repaint();
	}
    }

    /* override these methods so that gridbaglayout works better */
    public Dimension getPreferredSize()
    {
	return preferredsize;
    }

    public Dimension getMinimumSize()
    {
	return getPreferredSize();
    }

    // this is called by DataPane's mouse clicked (if that datapane has a parent defined)
    protected void mouseClicked(MouseEvent e)
    {
	int i, rownum;
	DataPane theone;

	// The source is the data row that forwarded the click, and its position in rows is its row
	// number.
	theone = (DataPane) e.getComponent();
	rownum = rows.indexOf(theone);

	// A shift-click with an anchor highlights every row between the anchor and the clicked row,
	// inclusive, and keeps other highlights. For example, anchor 5 and click 2 highlight rows 2 to
	// 5, and the anchor then moves to 2.
	if(e.isShiftDown() && lastrowclicked != -1) {
	    int start, end;
	    if(rownum < lastrowclicked) {
		start = rownum;
		end = lastrowclicked;
	    } else {
		start = lastrowclicked;
		end = rownum;
	    }
	    for(i = start; i <= end; i++) {
		setHighlight(i, true);
	    }
	    lastrowclicked = rownum;
	    return;
	}

	// A plain click clears the other rows but keeps the anchor (false), while a ctrl-click leaves
	// the other rows as they are.
	if(!e.isControlDown()) { // clear any other highlights
	    internalclearhighlights(false);
	}

	// The clicked row toggles, so clicking a highlighted row clears it.
	if(!theone.highlighted) {
	    theone.setHighlighted(true);
	} else {
	    theone.setHighlighted(false);
	}
	lastrowclicked = rownum;
    }

    public void resetCursor()
    {
	int numrows, i;

	numrows = rows.size();
	if(numrows == 0) {
	    return;
	}
	for(i = 0; i < numrows; i++) {
	    ((DataPane) rows.elementAt(i)).setCursor(Cursor.getDefaultCursor());
	}
    }

    void internalclearhighlights(boolean resetanchor)
    {
	int numrows, i;

	numrows = rows.size();
	if(numrows == 0) {
	    return;
	}
	// With no rows the method returns earlier, so the anchor is left as it was.
	if(resetanchor) lastrowclicked = -1;
	for(i = 0; i < numrows; i++) {
	    ((DataPane) rows.elementAt(i)).setHighlighted(false);
	}
    }

    // set a single row highligh flag
    void setHighlight(int row, boolean val)
    {
	// Rows past the end are ignored.
	if(row >= rows.size()) {
	    return;
	}
	((DataPane) rows.elementAt(row)).setHighlighted(val);
    }

    public void clearHighlights()
    {
	internalclearhighlights(true);
    }

    // just clear one
    public void clearHighlight(int row)
    {
	if(row >= rows.size()) {
	    return;
	}
	((DataPane) rows.elementAt(row)).setHighlighted(false);
	// Clearing the anchor row drops the anchor, so the next shift-click acts as a plain click.
	if(row == lastrowclicked) {
	    lastrowclicked = -1;
	}
    }

    /**
     * Scans from the top, so with several rows highlighted the lowest index is returned.
     */
    public int getHighlightedIndex()
    {
	int numrows, i;

	numrows = rows.size();
	if(numrows == 0) {
	    return -1;
	}
	for(i = 0; i < numrows; i++)
	    if(((DataPane) rows.elementAt(i)).highlighted) {
		return i;
	    }
	return -1;
    }

    // get the highlighted row's values; returns null if none was highlighted
    public String[] getHighlightedRow()
    {
	int numrows, i;
	DataPane cur;

	numrows = rows.size();
	if(numrows == 0) {
	    return null;
	}
	for(i = 0; i < numrows; i++) {
	    cur = (DataPane) rows.elementAt(i);
	    if(cur.highlighted) {
		// Returns the array the row was built with, the same one passed to addValues.
		return cur.values;
	    }
	}
	return null;
    }

    // remove data rows, leave labels area
    public void clearValues()
    {
	// The label row is not in rows, so it stays; each data row is taken off both the panel and the
	// Vector.
	while(!rows.isEmpty()) {
	    remove((Component) rows.elementAt(0));
	    rows.removeElementAt(0);
	}
	preferredsize.height = 50;	// GRR, fake stuff
    }

    public void addValues(String[] vals)
    {
	DataPane newguy;

	// paint reads one value per column, so a row must carry exactly numcols values.
	if(vals.length != numcols) {
	    System.err.println("ERR: addvalues called with non-matching array");
	    return;
	}
	// The row gets the label row's width and the shared colwidths array.
	newguy = new DataPane(colwidths, vals, preferredsize.width - 10);
	System.out.println("addValues HARDCODING preferred height");
	// Each row adds 30 pixels: three rows give 50 + 90 = 140.
	preferredsize.height += 30;
	newguy.setBackground(databg);	// data row bg
	// The DataPane overload taking a Listor registers the row as its own listener only once, and
	// it forwards clicks to mouseClicked here.
	newguy.addMouseListener(this);
	add(newguy, constraints);
	rows.addElement(newguy);
    }

    // change bg of the labels row
    public void setMasterBG(Color c)
    {
	if(masterrow == null) {
	    return;
	}
	masterrow.setBackground(c);
    }

    public void setDataBG(Color c)
    {
	int numrows, i;

	// Stored first, so rows added later get this color even when no rows exist yet.
	databg = c;
	numrows = rows.size();
	if(numrows == 0) {
	    return;
	}
	for(i = 0; i < numrows; i++) {
	    ((DataPane) rows.elementAt(i)).setBackground(databg);	// data row bg
	}
    }

    public void setColName(int colno, String name)
    {
	if(colno >= numcols) {
	    System.err.println("ERR: setColName called with col="+colno);
	    return;
	}
	// Writes into the array the label row paints from.
	colnames[colno] = name;
    }

    public void setColWidth(int colno, int width)
    {
	if(colno >= numcols) {
	    System.err.println("ERR: setColWidth called with col="+colno);
	    return;
	}
	// The write reaches every row through the shared array, but nothing repaints until showUpdates
	// or a normal repaint.
	colwidths[colno] = width;
    }
}
