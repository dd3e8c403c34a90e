import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// top level window manager for java sunscreen admin.
//
//   besides creating the manager stuff, it defines a method to
//   run the ssadm command and read its output
public class sscreen implements ActionListener
{
    Frame frame;
    Panel centerpanel;	// holds the card layout
    CardLayout cardlayout;
    rulespane rpane;
    objectpane opane;
    policypane ppane;
    Label policylabel;
    String curpolicyname;
    // where SunScreen's admin command is; -Dssadm=PATH points elsewhere
    static String ssadm = System.getProperty("ssadm", "/opt/SUNWicg/SunScreen/bin/ssadm");

    // sets the new policy name as current name (and label)
    public void loadPolicy(String policyname)
    {
	// Both loads run in turn on the calling thread. repack follows because new rows change the
	// preferred heights.
	setPolicyLabel(policyname);
	rpane.loadPolicy(policyname);
	opane.loadPolicy(policyname);
	repack();
    }

    public void setPolicyLabel(String name)
    {
	policylabel.setText(name);
	curpolicyname = name;
    }

    public void repack()
    {
	frame.pack();
    }

    public sscreen(Frame myparent)
    {
	System.out.println("Main constructor called\n");
	Panel main;
	Panel buttons;
	Panel policy;
	Button b;
	Label l;
	frame = myparent;
	curpolicyname = null;

	main = new Panel(new GridBagLayout());

	// Set up for  notepanes
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.anchor = GridBagConstraints.NORTH;

	// Main title bar
	l = new Label("Welcome to Java SunScreen Admin");
	l.setForeground(Color.black);
	l.setBackground(Color.gray);
	main.add(l, constraints);

	// Greeting that indicates which policy is being viewed
	policy = new Panel(new FlowLayout());
	l = new Label("Policy being viewed:");
	policy.add(l);
	policylabel = new Label("[none]");
	policy.add(policylabel);
	main.add(policy, constraints);

	// Main button pane
	buttons = new Panel(new FlowLayout());
	b = new Button("policy");
	Button b1 = new Button("rules");
	Button b2 = new Button("objects");
	Button b3 = new Button("reload");
	b1.addActionListener(this);
	b2.addActionListener(this);
	b.addActionListener(this);
	b3.addActionListener(this);
	b3.setBackground(Color.blue);
	buttons.add(b);
	buttons.add(b1);
	buttons.add(b2);
	// An empty label spaces reload apart from the view buttons.
	l = new Label("");
	buttons.add(l);
	buttons.add(b3);
	main.add(buttons, constraints);

	cardlayout = new CardLayout();
	centerpanel = new Panel(cardlayout);

	rpane = new rulespane(this);
	opane = new objectpane(this);
	ppane = new policypane(this);
	// The card names must match the action commands tested in actionPerformed. The first card
	// added, policy, is shown first.
	centerpanel.add(ppane, "policy");
	centerpanel.add(rpane, "rules");
	centerpanel.add(opane, "objects");
	// The policy list is filled before pack, so the first window size includes its rows. This
	// blocks construction until ssadm finishes.
	ppane.listPolicies();
	main.add(centerpanel, constraints);

	frame.add(main);
	frame.setBackground(Color.white);
	frame.pack();
    }

    public void actionPerformed(ActionEvent e)
    {
	String cmd = e.getActionCommand();

	if(cmd == null) {
	    return;
	}
	System.out.println("DEBUG: looking at cmd: " + cmd);
	if(cmd.equals("policy")) {
	    cardlayout.show(centerpanel, "policy");
	} else if(cmd.equals("rules")) {
	    cardlayout.show(centerpanel, "rules");
	} else if(cmd.equals("objects")) {
	    cardlayout.show(centerpanel, "objects");
	} else if(cmd.equals("reload")) {
	    ppane.setBusy(true);
	    // With no policy loaded yet, reload only refreshes the policy list.
	    if(curpolicyname == null) {
		ppane.listPolicies();
	    } else {
		rpane.setBusy(true);
		opane.setBusy(true);
		ppane.listPolicies();
		rpane.loadPolicy(curpolicyname);
		opane.loadPolicy(curpolicyname);
	    }
	    repack();
	} else {
	    System.out.println("Unrecognized top-level action: " + cmd);
	}
    }

    // -- program test harness    --

    public static BufferedReader runproc(String args[]) throws IOException
    {
	Process procobj;
	InputStream stdout;
	InputStreamReader stdoutisr;
	BufferedReader br;

	// its errors go to our stderr, and it reads nothing from us
	procobj = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	procobj.getOutputStream().close();
	stdout = procobj.getInputStream();
	stdoutisr = new InputStreamReader(stdout);
	br = new BufferedReader(stdoutisr);
	// The caller reads and closes the reader. The process is neither waited for nor checked for
	// its exit status.
	return br;
    }

    public static void main(String args[])
    {
	Frame frame;

	frame = new Frame("sunscreen GUI");
	// Create top level sunscreen frame
	new sscreen(frame);
	frame.setVisible(true);
    }
}
