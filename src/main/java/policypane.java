/*
 * Lists policy names in a one-column Listor, one row for each output line of the admin command
 * "policy -l". When "load policy" is pressed, the name in the highlighted row goes to
 * sscreen.loadPolicy, which fills the rules and objects panes. The Save Policy button is disabled
 * and shares this listener; actionPerformed ignores every command except "load policy".
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;

public class policypane extends Panel implements ActionListener
{
    GridBagConstraints constraints;
    Listor listor;
    sscreen parent;

    public policypane(sscreen parent)
    {
	super(new GridBagLayout());
	Button b;
	Label l;
	this.parent = parent;

	setBackground(new Color(245, 245, 245));
	constraints = new GridBagConstraints();
	constraints.anchor = GridBagConstraints.WEST;

	l = new Label("List of policies (rulesets)");
	l.setBackground(Color.gray);
	add(l, constraints);

	b = new Button("load policy");
	b.addActionListener(this);
	add(b, constraints);

	// REMAINDER is set only now, so the label and the load button share the first grid row and the
	// save button ends it; the list below also takes the whole row.
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	b = new Button("Save Policy");
	b.addActionListener(this);
	b.setEnabled(false);
	add(b, constraints);
	constraints.anchor = GridBagConstraints.NORTH;

	listor = new Listor(1, 300);	//width 300
	listor.setColName(0, "Policy name");
	listor.setColWidth(0, 200);
	add(listor, constraints);
    }

    // only the load button is handled here
    public void actionPerformed(ActionEvent e)
    {
	String cmd = e.getActionCommand();
	String results[];

	if(cmd == null) {
	    return;
	}
	// A button's action command defaults to its label, so this match depends on the label text.
	if(!cmd.equals("load policy")) {
	    debug("policy pane got unrecognized cmd " + cmd);
	    return;
	}
	// Uses the first highlighted row; with no row selected the click does nothing.
	results = listor.getHighlightedRow();
	if(results == null) {
	    return;
	}
	setBusy(true);
	parent.loadPolicy(results[0]);
	setBusy(false);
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

    // run and parse; add values to the listor.
    public boolean listPolicies()
    {
	BufferedReader thefile;
	String s;
	String results[];
	String cmd[] = new String[3];

	cmd[0] = sscreen.ssadm;
	cmd[1] = "policy";
	cmd[2] = "-l";
	setBusy(true);
	debug("reading policy list");
	try {
	    thefile = sscreen.runproc(cmd);
	    // Old rows are cleared only after the process starts, so an exec failure keeps the
	    // previous list.
	    listor.clearValues();

	    s = thefile.readLine();
	    // Empty output returns false and leaves the list empty.
	    if(s == null) {
		debug("No policies. Are you running as root like you should?");
		thefile.close();
		setBusy(false);
		return false;
	    }
	    while(s != null) {
		// Each raw line becomes a single-value row with no parsing, which matches the Listor's one
		// column.
		results = new String[1];
		results[0] = s;
		listor.addValues(results);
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
