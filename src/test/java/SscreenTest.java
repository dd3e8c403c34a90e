/*
 * Writes a policy store of rules and addresses files, builds sscreen on a Frame, and checks the
 * policy, rules and objects lists after calling its action handlers, loadPolicy and listPolicies.
 * Before each test, setUp empties the store and writes policy alpha (eight rules and two address
 * objects) and policy beta (one rule). tearDown disposes the frame. One test swaps the static
 * ssadm path and restores it in a finally block, because the field is shared with later tests.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// drives sscreen through its own handlers, with stubs/ssadm over a store
// written here (surefire points SSADM_POLICIES and -Dssadm at them)
public class SscreenTest
{
    static File store = new File(System.getenv("SSADM_POLICIES"));
    Frame frame;
    sscreen main;

    static void write(File f, String text) throws IOException
    {
	// mkdirs creates the policy directory on the first write, and FileWriter truncates any
	// existing file
	f.getParentFile().mkdirs();
	FileWriter w = new FileWriter(f);
	w.write(text);
	w.close();
    }

    static void writePolicy(String name, String rules, String addresses) throws IOException
    {
	write(new File(store, name + "/rules"), rules);
	write(new File(store, name + "/addresses"), addresses);
    }

    static void clearStore()
    {
	// listFiles returns null when the store directory is missing, and the loop guard then runs no
	// iterations; each policy's two files are deleted first, because File.delete does not remove a
	// non-empty directory
	File policies[] = store.listFiles();

	for(int i = 0; policies != null && i < policies.length; i++) {
	    new File(policies[i], "rules").delete();
	    new File(policies[i], "addresses").delete();
	    policies[i].delete();
	}
    }

    static String[] row(Listor l, int i)
    {
	// values holds the row's cells in column order
	return ((DataPane) l.rows.elementAt(i)).values;
    }

    static String[] column(Listor l, int col)
    {
	String out[] = new String[l.rows.size()];

	for(int i = 0; i < out.length; i++) {
	    out[i] = row(l, i)[col];
	}
	return out;
    }

    void action(ActionListener to, String cmd)
    {
	to.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, cmd));
    }

    // the frame shows all it holds once it is at least its preferred height
    void assertFits()
    {
	assertTrue(frame.getHeight() >= frame.getPreferredSize().height);
    }

    @Before
    public void setUp() throws IOException
    {
	clearStore();
	// one ftp rule plus seven telnet rules gives alpha eight rules
	String rules = "\"ftp\" \"localnet\" \"*\" ALLOW COMMENT \"file transfers\"\n";
	for(int i = 0; i < 7; i++) {
	    rules += "\"telnet\" \"*\" \"host" + i + "\" DENY\n";
	}
	writePolicy("alpha", rules, "\"localnet\" RANGE 203.0.113.1 203.0.113.254\n"
		+ "\"webserver\" HOST 203.0.113.10\n");
	writePolicy("beta", "\"www\" \"*\" \"webserver\" ALLOW\n",
		"\"webserver\" HOST 203.0.113.10\n");
	frame = new Frame("test");
	main = new sscreen(frame);
    }

    @After
    public void tearDown()
    {
	frame.dispose();
    }

    @Test
    public void startListsPolicies()
    {
	// the label reads [none] until a policy is loaded
	assertEquals("[none]", main.policylabel.getText());
	assertEquals("alpha,beta", String.join(",", column(main.ppane.listor, 0)));
    }

    @Test
    public void loadPolicyFillsRulesAndObjects() throws IOException
    {
	// load policy acts on the highlighted row of the policy list, here row 0, alpha
	main.ppane.listor.setHighlight(0, true);
	action(main.ppane, "load policy");

	assertEquals("alpha", main.policylabel.getText());
	Listor rules = main.rpane.ruleslist;
	assertEquals(8, rules.rows.size());
	String first[] = row(rules, 0);
	// column 0 holds the rule's position in the file, counting from 1, and columns 1 to 5 hold the
	// quoted fields without their quotes
	assertEquals("1", first[0].trim());
	assertEquals("ftp|localnet|*|ALLOW|file transfers",
		String.join("|", first[1], first[2], first[3], first[4], first[5]));
	String last[] = row(rules, 7);
	assertEquals("8", last[0].trim());
	assertEquals("telnet|*|host6|DENY", String.join("|", last[1], last[2], last[3], last[4]));
	// a rule with no COMMENT leaves column 5 null
	assertNull(last[5]);

	Listor objects = main.opane.listor;
	// each object row holds name, type and the rest of the line, so a RANGE keeps both addresses
	// in one cell, joined by a space
	assertEquals("localnet|RANGE|203.0.113.1 203.0.113.254", String.join("|", row(objects, 0)));
	assertEquals("webserver|HOST|203.0.113.10", String.join("|", row(objects, 1)));
	assertFits();

	// a rules line with no quotes, here a blank one, is skipped and the load goes on
	writePolicy("beta", "\n\"www\" \"*\" \"webserver\" ALLOW\n", "\"webserver\" HOST 203.0.113.10\n");
	main.loadPolicy("beta");
	// a single www shows that loading beta replaced alpha's eight rows instead of adding to them
	assertEquals("www", String.join(",", column(rules, 1)));
	assertEquals("webserver", String.join(",", column(objects, 0)));
    }

    @Test
    public void loadPolicyWithNoRowPickedDoesNothing()
    {
	action(main.ppane, "load policy");
	assertEquals("[none]", main.policylabel.getText());
	assertEquals(0, main.rpane.ruleslist.rows.size());
    }

    @Test
    public void buttonsShowTheirCard()
    {
	action(main, "rules");
	// each button command shows its own pane and hides the one shown before
	assertTrue(main.rpane.isVisible() && !main.ppane.isVisible());
	action(main, "objects");
	assertTrue(main.opane.isVisible() && !main.rpane.isVisible());
	action(main, "policy");
	assertTrue(main.ppane.isVisible() && !main.opane.isVisible());
    }

    @Test
    public void reloadRereadsPoliciesAndLoadedPolicy() throws IOException
    {
	writePolicy("gamma", "", "");
	writePolicy("delta", "", "");
	action(main, "reload");
	// the list is in name order, not the order the policies were written: gamma was written before
	// delta
	assertEquals("alpha,beta,delta,gamma", String.join(",", column(main.ppane.listor, 0)));
	assertFits();

	main.loadPolicy("beta");
	writePolicy("beta", "\"smtp\" \"*\" \"mailhost\" ALLOW\n\"dns\" \"*\" \"*\" ALLOW\n",
		"\"mailhost\" HOST 203.0.113.25\n");
	action(main, "reload");
	// the rules keep file order, smtp before dns, and replace beta's earlier www rule
	assertEquals("smtp,dns", String.join(",", column(main.rpane.ruleslist, 1)));
	assertEquals("mailhost", row(main.opane.listor, 0)[0]);
    }

    @Test
    public void policyListEmptyWhenSsadmFailsOrStoreIsEmpty()
    {
	clearStore();
	// an empty store makes listPolicies return false and leave the list with no rows
	assertFalse(main.ppane.listPolicies());
	assertEquals(0, main.ppane.listor.rows.size());

	String saved = sscreen.ssadm;
	// a path with no file behind it makes running ssadm fail
	sscreen.ssadm = new File(store, "no-such-ssadm").getPath();
	try {
	    assertFalse(main.ppane.listPolicies());
	    assertEquals(0, main.ppane.listor.rows.size());
	} finally {
	    // restored so that later tests see the configured path again
	    sscreen.ssadm = saved;
	}
    }
}
