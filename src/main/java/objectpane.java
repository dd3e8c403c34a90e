/*
 * Shows a policy's network objects in a three-column Listor under a title label. loadPolicy runs
 * the admin command with "list addresses" on the named policy and splits each output line with
 * parseObjLine into a name, a type and the rest of the line. Each parsed line becomes one row, and
 * setBusy puts up a wait cursor for the run.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;

public class objectpane extends Panel
{
    GridBagConstraints constraints;
    Listor listor;
    String fakerow[];
    sscreen parent;

    public objectpane(sscreen parent)
    {
	super(new GridBagLayout());
	Label l;
	this.parent = parent;

	setBackground(new Color(245, 245, 245));
	constraints = new GridBagConstraints();
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.anchor = GridBagConstraints.NORTH;

	l = new Label("Network objects");
	l.setBackground(Color.gray);
	add(l, constraints);

	// Widths set here go into the Listor's shared array, so the label row and later data rows use
	// them.
	listor = new Listor(3, 300);	//width to start with
	listor.setColName(0, "name");
	listor.setColName(1, "type");
	listor.setColName(2, "Not used");
	listor.setColWidth(0, 50);
	listor.setColWidth(1, 100);
	listor.setColWidth(2, 100);
	add(listor, constraints);
    }


    static void debug(String s)
    {
	System.out.println(s);
    }

    public void setBusy(boolean on)
    {
	if(on) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	} else {
	    setCursor(Cursor.getDefaultCursor());
	    listor.resetCursor();
	}
    }

    // "obj" "net_203.0.113.60" "0.0.0.0" "255.255.255.255" "" "Created" 
    // "Aug 28 11:42:00 1998 by \"root\""  

    // read in exactly one line, and return 3 parts (null if it has no quoted name)
    static String[] parseObjLine(String line)
    {
	int curc, nextc;
	String col0, col2, objtype;
	String output[] = new String[3];	// name, type, cruft

	// The name is the text between the first two quotes; with fewer than two quotes the second
	// search gives -1 and the line yields null.
	curc = line.indexOf('"') + 1;
	nextc = line.indexOf('"', curc);
	if(nextc == -1) {
	    return null;
	}
	col0 = line.substring(curc, nextc);
	//  go find type: 
	curc = line.indexOf(' ', nextc) + 1;
	nextc = line.indexOf(' ', curc);
	if(nextc == -1) {
	    // no remaining cruft
	    output[0] = col0;
	    output[1] = line.substring(curc);
	    output[2] = "";
	    return output;
	}
	objtype = line.substring(curc, nextc);
	// go find remaining cruft
	col2 = line.substring(nextc + 1);
	output[0] = col0;
	output[1] = objtype;
	output[2] = col2;
	return output;
    }

    // run and parse; add values to the listor.
    public boolean loadPolicy(String name)
    {
	String s;
	String results[];
	String cmd[] = new String[5];
	BufferedReader thefile;

	cmd[0] = sscreen.ssadm;
	cmd[1] = "edit";
	cmd[2] = name;
	cmd[3] = "-c";
	cmd[4] = "list addresses";
	setBusy(true);
	debug("loading policy " + name);
	try {
	    thefile = sscreen.runproc(cmd);
	    // Old rows are cleared only after the process starts, so an exec failure leaves the
	    // previous list showing.
	    listor.clearValues();
	    s = thefile.readLine();
	    // Empty output returns false and leaves the list empty.
	    if(s == null) {
		thefile.close();
		setBusy(false);
		return false;
	    }
	    while(s != null) {
		results = parseObjLine(s);
		// Lines that have no quoted name are skipped.
		if(results != null) {
		    listor.addValues(results);
		}
		s = thefile.readLine();
	    }
	    thefile.close();
	} catch(IOException e) {
	    System.err.println("exec of loadpolicy failed: " + e.getMessage());
	    setBusy(false);
	    return false;
	}
	setBusy(false);
	return true;
    }
}
