/*
 * Shows a policy's rules in a six-column Listor. loadPolicy runs the admin command with "list
 * rules" on the named policy, and parseRuleLine splits each line into number, service, source,
 * destination, action and comment. Each parsed line is added as a row, between setBusy calls that
 * show and clear a wait cursor. runstring starts a process from one command string instead of the
 * argument array sscreen.runproc takes.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class rulespane extends Panel
{

    GridBagConstraints constraints;
    Listor ruleslist;	// list of rules... has mouseclick to seleect
    sscreen parent;

    public rulespane(sscreen parent)
    {
	super(new GridBagLayout());
	this.parent = parent;

	setBackground(new Color(245, 245, 245));
	constraints = new GridBagConstraints();
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.anchor = GridBagConstraints.NORTH;
	constraints.gridx = 0;

	// The column widths add up to 490, inside the 600-pixel rows.
	ruleslist = new Listor(6, 600);
	ruleslist.setColName(0, "#");
	ruleslist.setColName(1, "Service");
	ruleslist.setColName(2, "Source");
	ruleslist.setColName(3, "Destination");
	ruleslist.setColName(4, "Action");
	ruleslist.setColName(5, "Comments");
	ruleslist.setColWidth(0, 20);
	ruleslist.setColWidth(1, 70);
	ruleslist.setColWidth(2, 70);
	ruleslist.setColWidth(3, 70);
	ruleslist.setColWidth(4, 60);
	ruleslist.setColWidth(5, 200);

	add(ruleslist, constraints);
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
	    ruleslist.resetCursor();
	}
    }

    // read in exactly one line, and return 6 parts (null if it has no quotes)
    static String[] parseRuleLine(String line)
    {
	int curc, nextc;
	String col0, col1, col2, col3, col4, col5;
	String output[] = new String[6];

	curc = 0;
	// Only a missing first quote returns null; the later fields assume their quotes are present.
	nextc = line.indexOf('"', curc);
	if(nextc == -1) {
	    return null;
	}
	// The number is everything before the first quote, trailing space included: for 1 "www" "a"
	// "b" ALLOW "c" this gives "1 ".
	col0 = line.substring(curc, nextc);
	curc = nextc + 1;
	// extract service name
	nextc = line.indexOf('"', curc);
	col1 = line.substring(curc, nextc);
	//  next string.. a ss address name
	curc = line.indexOf('"', nextc + 1) + 1;	// skip cmttery, increment past '"'
	nextc = line.indexOf('"', curc);
	col2 = line.substring(curc, nextc);
	//  next string.. a ss address name
	curc = line.indexOf('"', nextc + 1) + 1;	// skip cmttery, increment past '"'
	nextc = line.indexOf('"', curc);
	col3 = line.substring(curc, nextc);
	// next word, action.  no quotes.
	curc = nextc + 1 + 1;
	nextc = line.indexOf(' ', curc);
	// With no space after the action, the comment slot stays null, and DataPane.paint skips null
	// values.
	if(nextc == -1) {
	    // no comments column
	    col4 = line.substring(curc);
	    output[0] = col0;
	    output[1] = col1;
	    output[2] = col2;
	    output[3] = col3;
	    output[4] = col4;
	    return output;
	}
	col4 = line.substring(curc, nextc);
	// The comment is the text between the next pair of quotes, "c" in the example.
	curc = line.indexOf('"', nextc + 1) + 1;
	col5 = line.substring(curc, line.indexOf('"', curc));

	output[0] = col0;
	output[1] = col1;
	output[2] = col2;
	output[3] = col3;
	output[4] = col4;
	output[5] = col5;
	return output;
    }

    // run a single command line; return its stdout
    static BufferedReader runstring(String cmdline) throws IOException
    {
	InputStream stdout;
	InputStreamReader stdoutisr;

	// Runtime.exec with a single string splits it on whitespace, so an argument containing spaces
	// cannot be passed this way.
	stdout = Runtime.getRuntime().exec(cmdline).getInputStream();
	stdoutisr = new InputStreamReader(stdout);
	return new BufferedReader(stdoutisr);
    }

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
	cmd[4] = "list rules";
	setBusy(true);
	debug("loading policy " + name);
	try {
	    thefile = sscreen.runproc(cmd);
	    // Old rows are cleared only after the process starts, so an exec failure keeps the
	    // previous rules.
	    ruleslist.clearValues();
	    s = thefile.readLine();
	    if(s == null) {
		thefile.close();
		setBusy(false);
		return false;
	    }
	    while(s != null) {
		results = parseRuleLine(s);
		// Lines that contain no quote are skipped.
		if(results != null) {
		    ruleslist.addValues(results);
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
