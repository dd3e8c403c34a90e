import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * One row of a Listor. The master row shows the column labels and lets the user drag column edges
 * to resize them. Data rows pass clicks to the owning Listor.
 */
class DataPane extends Canvas implements MouseMotionListener, MouseListener
{
    Dimension mysize = new Dimension();
    boolean master;    // true if this is the column labels row
    boolean havecursor;    // true if this is the col labels row, and we have button pressed
    boolean highlighted;    // true if highlighted (fg and bg colors swapped)
    int havecolnum;    // which column we are dragging
    Listor parent;        // owning Listor
    int widths[];    // ref to the Listor's widths array
    String values[];    // data
    Color fgcolor, bgcolor;    // colors to use; which to use depends on highlighted flag

    public DataPane(int colwidths[], String values[], int width)
    {
	mysize.height = 25;
	mysize.width = width;
	master = false;
	havecursor = false;
	havecolnum = 0;
	// This keeps the Listor's array itself, shared by every row. A width written in mouseDragged
	// shows in all rows on their next repaint.
	widths = colwidths;
	this.values = values;
	setSize(width, mysize.height);
	fgcolor = Color.black;
	bgcolor = Color.white;
	setBackground(bgcolor);
    }

    // setBackground turns off highlighting
    public void setBackground(Color c)
    {
	// Any background change drops the highlight, and bgcolor becomes the color that
	// setHighlighted(false) restores.
	highlighted = false;
	super.setBackground(c);
	bgcolor = c;
    }

    public void addMouseListener(Listor whoami)
    {    // only do once
	// Registers this pane as its own listener only once. Later calls just replace parent.
	if(parent == null) {
	    addMouseListener(this);
	}
	parent = whoami;
    }

    /* override these methods so that gridbaglayout works better */
    public Dimension getPreferredSize()
    {
	return mysize;
    }

    public Dimension getMinimumSize()
    {
	System.out.println("datapane: gerMin");
	return getPreferredSize();
    }

    void setValues(String newvals[])
    {
	values = newvals;
    }

    // return pixel absolute location of col column start
    int getColStart(int col)
    {
	int i, sum;

	if(col < 0) {
	    return 0;
	}
	// An index past the end is clamped to the last column. With widths {50,100,100},
	// getColStart(1) is 50 and getColStart(5) is 150.
	if(col >= widths.length) {
	    col = widths.length - 1;
	}

	i = sum = 0;
	while(i < col) {
	    sum += widths[i++];
	}
	return sum;
    }

    // return pixel absolute end of col column = start of col+1 column
    int getColEnd(int col)
    {
	int i, sum;

	// A negative index counts as column 0, so getColEnd(-1) is the first column's end.
	// getColStart(-1) returns 0 instead.
	if(col < 0) {
	    col = 0;
	}
	if(col >= widths.length) {
	    col = widths.length - 1;
	}

	i = sum = 0;
	// The end is inclusive of col. With {50,100,100}, getColEnd(0) is 50 and getColEnd(2) is 250.
	while(i <= col) {
	    sum += widths[i++];
	}
	return sum;
    }

    public void setHighlighted(boolean val)
    {
	if(val) {
	    super.setBackground(fgcolor);    // SwapColors
	    highlighted = true;
	} else {
	    super.setBackground(bgcolor);    // unhighlight and restore
	    highlighted = false;
	}
	repaint();
    }

    public void paint(Graphics g)
    {
	int curx, col;

	curx = 0;
	if(highlighted) {
	    g.setColor(bgcolor);
	} else {
	    g.setColor(fgcolor);
	}
	for(col = 0; col < widths.length; col++) {
	    // Clipping keeps a long value from running into the next column. The separator drawn below
	    // also stays inside this clip.
	    g.setClip(curx, 0, widths[col], mysize.height);
	    // Null entries, such as unset column names, are skipped.
	    if(values[col] != null) {
		g.drawString(values[col], curx + 3, mysize.height / 2);
	    }
	    curx += widths[col];
	    g.drawRect(curx - 3, 2, 2, mysize.height - 4);
	}
    }

    public void setMaster(Listor whoami)
    {
	master = true;
	parent = whoami;
	addMouseMotionListener(this);
	addMouseListener(this);
	setBackground(Color.red);
    }

    // dragging column bars
    public void mouseDragged(MouseEvent e)
    {
	int x, colend, colstart;

	if(!havecursor) {
	    debug("mouseDragged: we dont have the cursor now");
	    return;
	}
	x = e.getX();
	colend = getColEnd(havecolnum);
	colstart = getColStart(havecolnum);
	// A column never shrinks below 5 px and never reaches past the pane's right edge. With
	// colstart 50, a drag to x=52 gives a width of 5.
	if(x < (colstart + 5)) {
	    x = colstart + 5;
	}
	if(x >= mysize.width) {
	    x = mysize.width - 1;
	}
	// The edge has not moved, so no width change and no repaint.
	if(colend == x) {
	    return;
	}
	widths[havecolnum] = x - colstart;
	parent.showUpdates();
    }

    public void mouseMoved(MouseEvent e)
    {
    }

    public static void debug(String s)
    {
	System.out.println(s);
    }

    // forward clicks on data rows to the parent, if any
    public void mouseClicked(MouseEvent e)
    {
	// Clicks on the master row only resize columns and are not passed on.
	if(master) {
	    return;
	}
	if(parent != null) {
	    parent.mouseClicked(e);
	}
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
	int x, col, found;

	if(!master) {
	    return;
	}
	if(havecursor) {
	    debug("mousePressed: HAVE cursor already??");
	    return;
	}
	found = -1;
	// Picks the first column edge within 3 px of the press. If none is found, no drag starts.
	for(col = 0; col < widths.length; col++) {
	    x = getColEnd(col);
	    if(Math.abs(e.getX() - x) < 4) {
		found = col;
		break;
	    }
	}
	if(found == -1) {
	    return;
	}
	havecolnum = found;
	havecursor = true;
	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseReleased(MouseEvent e)
    {
	if(!master) {
	    return;
	}
	if(!havecursor) {
	    return;
	}
	setCursor(Cursor.getDefaultCursor());
	havecursor = false;
	havecolnum = 0;
    }
}
