/*
 * Builds a two-column Listor of five rows and feeds it synthetic mouse events. It checks which
 * rows are highlighted after plain, shift and ctrl clicks. It checks the column ends after
 * pressing, dragging and releasing on the header row. Each test starts from the fresh Listor that
 * setUp makes.
 */
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.assertEquals;

// row selection and column resize, through the rows' own mouse handlers
public class ListorTest
{
    Listor listor;

    @Before
    public void setUp()
    {
	listor = new Listor(2, 200);
	// column ends add up, so widths 50 and 100 give ends 50 and 150, and the resize test starts
	// from these
	listor.setColWidth(0, 50);
	listor.setColWidth(1, 100);
	for(int i = 0; i < 5; i++) {
	    listor.addValues(new String[] { "row" + i, "x" });
	}
    }

    DataPane row(int i)
    {
	return (DataPane) listor.rows.elementAt(i);
    }

    static void mouse(DataPane to, int id, int modifiers, int x)
    {
	// y is fixed at 5 and the click count at 1, so only x decides whether a press lands on a bar
	to.dispatchEvent(new MouseEvent(to, id, 0, modifiers, x, 5, 1, false));
    }

    void click(int i, int modifiers)
    {
	mouse(row(i), MouseEvent.MOUSE_CLICKED, modifiers, 5);
    }

    String highlighted()
    {
	String out = "";

	for(int i = 0; i < listor.rows.size(); i++) {
	    // one character per row, so ".x..." means only row 1 is highlighted
	    out += row(i).highlighted ? "x" : ".";
	}
	return out;
    }

    @Test
    public void clickShiftClickAndCtrlClickSelectRows()
    {
	click(1, 0);
	assertEquals(".x...", highlighted());
	click(3, InputEvent.SHIFT_DOWN_MASK);
	// shift extends from the last plain click, row 1, through row 3
	assertEquals(".xxx.", highlighted());
	click(2, InputEvent.CTRL_DOWN_MASK);
	// ctrl toggles row 2 off and leaves rows 1 and 3 as they were
	assertEquals(".x.x.", highlighted());
	assertEquals("row1", listor.getHighlightedRow()[0]);
	click(4, InputEvent.CTRL_DOWN_MASK);
	assertEquals(".x.xx", highlighted());
	click(0, 0);
	// a plain click clears every other highlight
	assertEquals("x....", highlighted());
    }

    @Test
    public void draggingAHeaderBarResizesThatColumnInEveryRow()
    {
	DataPane header = listor.masterrow;

	mouse(header, MouseEvent.MOUSE_PRESSED, 0, 25);	// not on a bar
	mouse(header, MouseEvent.MOUSE_DRAGGED, 0, 80);
	assertEquals(50, row(4).getColEnd(0));

	mouse(header, MouseEvent.MOUSE_PRESSED, 0, 52);	// bar after column 0
	mouse(header, MouseEvent.MOUSE_DRAGGED, 0, 80);
	assertEquals(80, row(0).getColEnd(0));
	// column 1 keeps its width of 100, so its end moves with column 0, from 150 to 180
	assertEquals(180, row(4).getColEnd(1));
	mouse(header, MouseEvent.MOUSE_DRAGGED, 0, 1);
	// dragging to x 1 stops the end at 5
	assertEquals(5, row(2).getColEnd(0));
	mouse(header, MouseEvent.MOUSE_RELEASED, 0, 1);
	mouse(header, MouseEvent.MOUSE_DRAGGED, 0, 90);
	// once the button is released, further drags change nothing
	assertEquals(5, header.getColEnd(0));
    }

    @Test
    public void addValuesWithWrongColumnCountAddsNoRow()
    {
	listor.addValues(new String[] { "only one" });
	// one value for two columns
	assertEquals(5, listor.rows.size());
    }
}
