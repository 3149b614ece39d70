/*
 * Shows a modal form that creates a PostgreSQL login role through a Statement supplied by the
 * caller. The OK handler first checks that both password fields match and that a name is given. It
 * then looks the name up in pg_user and drops a role that already has that name. Next it creates
 * the role without superuser, database or role creation rights, grants full rights on the public
 * schema's tables and sequences, and narrows NetzwerkEinstellungen to read-only. All statements go
 * through the caller's Statement, so it must stay open while the dialog is shown.
 */
package SVP.NetzwerkSpeicherung;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

public class DialogNeuerBenutzer extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the labels and fields in a GroupLayout; the buttons sit in a separate panel at the
     * south edge.
     */
    private final JPanel contentPanel = new JPanel();
    private JTextField txtBenutzer;
    private JPasswordField txtPass1;
    private JPasswordField txtPass2;

    /**
     * Wraps the name in double quotes and doubles any embedded double quote, so a"b becomes
     * "a""b". A quoted identifier keeps its case, so Max stays Max instead of being folded to max,
     * which matches the case-sensitive usename comparison in the lookup query.
     */
    private static String quoteIdentifier(String name)
    {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }


    /**
     * Create the dialog.
     */
    public DialogNeuerBenutzer(Statement statement, String db)
    {
        // Being modal, the dialog makes a caller's setVisible(true) block until the dialog closes.
        setModal(true);
        setTitle("Neuen Benutzer anlegen");
        setBounds(100, 100, 450, 204);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        
        JLabel lblBenutzername = new JLabel("Benutzername:");
        
        JLabel lblPasswort = new JLabel("Passwort:");
        
        JLabel lblPasswortwiederholen = new JLabel("Passwort (wiederholen):");
        
        txtBenutzer = new JTextField();
        txtBenutzer.setColumns(10);
        
        txtPass1 = new JPasswordField();
        txtPass1.setColumns(10);
        
        txtPass2 = new JPasswordField();
        txtPass2.setColumns(10);
        // The labels share one right-aligned column as wide as the widest label; the fields share
        // a second column that prefers 243 pixels and stretches with the dialog.
        GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
        gl_contentPanel.setHorizontalGroup(
            gl_contentPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPanel.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(lblPasswort, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblBenutzername, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblPasswortwiederholen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
                        .addComponent(txtBenutzer, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                        .addComponent(txtPass1, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                        .addComponent(txtPass2, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Each label is baseline-aligned with its field in one of three rows, and a bottom gap
        // that prefers 144 pixels takes up the remaining height.
        gl_contentPanel.setVerticalGroup(
            gl_contentPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPanel.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblBenutzername)
                        .addComponent(txtBenutzer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblPasswort)
                        .addComponent(txtPass1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblPasswortwiederholen)
                        .addComponent(txtPass2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(144, Short.MAX_VALUE))
        );
        contentPanel.setLayout(gl_contentPanel);
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                JButton okButton = new JButton("OK");
                okButton.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent arg0)
                    {
                        // Passwörter überprüfen
                        if( ! new String(txtPass1.getPassword()).equals(new String(txtPass2.getPassword())) )
                        {
                            // Die Passwörter stimmen nicht überein
                            Fehlerverarbeitung.showErrorMessage(DialogNeuerBenutzer.this, "Die eingegebenen Passwörter stimmen nicht überein.", "Passwörter stimmen nicht überein");
                            // The password comparison runs before the name check, so mismatching
                            // passwords are reported even when the name is empty; two empty
                            // password fields count as a match.
                            return;
                        }
                        // Only an empty name is refused; a name made of spaces passes and is used
                        // exactly as typed.
                        if( txtBenutzer.getText().isEmpty() )
                        {
                            // Kein Benutzername
                            Fehlerverarbeitung.showErrorMessage(DialogNeuerBenutzer.this, "Bitte geben Sie einen Benutzername an.", "Kein Benutzername angegeben");
                            return;
                        }
                        // The steps run one after another. If any step throws after the role was
                        // created here, the catch below drops it, so a partly set-up role is not
                        // left behind.
                        boolean angelegt = false;
                        // The lookup, the optional drop, the create and the grants all share one
                        // statement and run in this order; in the lookup literal, single quotes
                        // are doubled, so O'Neil becomes 'O''Neil'.
                        try
                        {
                            // Hochkommas in String-Literalen verdoppeln
                            ResultSet rs = statement.executeQuery(
                                    "SELECT COUNT(*) "+
                                    "FROM   pg_catalog.pg_user "+
                                    "WHERE  usename = '"+txtBenutzer.getText().replace("'", "''")+"'" );
                            // COUNT(*) yields exactly one row, so rs.next() is true whenever the
                            // query succeeds. A count above zero means a role with this name
                            // exists, and it is dropped so that CREATE USER below does not meet a
                            // duplicate name.
                            if( rs.next() && rs.getInt(1) > 0 )
                            {
                                statement.executeUpdate("DROP USER "+quoteIdentifier(txtBenutzer.getText()));
                            }
                            rs.close();
                            // Uses the password from the second field, already checked equal to
                            // the first, with single quotes doubled inside the literal.
                            // NOSUPERUSER, NOCREATEDB and NOCREATEROLE keep it an ordinary login
                            // role.
                            statement.executeUpdate(
                                    "CREATE USER "+quoteIdentifier(txtBenutzer.getText())+" WITH "+
                                    "PASSWORD '" + new String(txtPass2.getPassword()).replace("'", "''") + "' " +
                                    "NOSUPERUSER "+
                                    "NOCREATEDB "+
                                    "NOCREATEROLE;");
                            // The flag is set only once CREATE USER has returned, so a failing
                            // lookup, drop or create never leads the catch block to drop a role.
                            angelegt = true;
                            // globale Berechtigungen für alle Tabellen im Schema public:
                            statement.executeUpdate(
                                    "GRANT ALL PRIVILEGES ON ALL TABLES IN SCHEMA public TO "+quoteIdentifier(txtBenutzer.getText())+";" );
                            // spezielle Berechtigungen für NetzwerkEinstellungen
                            statement.executeUpdate(
                                    "REVOKE ALL PRIVILEGES ON NetzwerkEinstellungen FROM "+quoteIdentifier(txtBenutzer.getText())+";" );
                            // The REVOKE and this GRANT run after the blanket grant on all tables,
                            // so together they leave NetzwerkEinstellungen with SELECT only; run
                            // before it, the blanket grant would restore full rights. ALL TABLES
                            // IN SCHEMA covers only the tables that exist at this moment.
                            statement.executeUpdate(
                                    "GRANT SELECT ON NetzwerkEinstellungen TO "+quoteIdentifier(txtBenutzer.getText())+";" );
                            // Berechtigungen für den user auf alle sequences
                            statement.executeUpdate(
                                    "GRANT ALL PRIVILEGES ON ALL SEQUENCES IN SCHEMA public TO "+quoteIdentifier(txtBenutzer.getText())+";" );
                            // Benutzer erfolgreich erstellt
                            Fehlerverarbeitung.showInformationMessage(DialogNeuerBenutzer.this,
                                    "Der Benutzer wurde erstellt.", "Benutzer erstellt");
                            // Fenster schließen:
                            dispose();
                        }
                        catch ( Exception e )
                        {
                            // The error is logged and shown before the cleanup, so the user sees
                            // it even if dropping the role then fails too.
                            Fehlerverarbeitung.logError( "Benutzer konnte nicht angelegt werden",
                                    "SVP.NetzwerkSpeicherung.DialogNeuerBenutzer.okButton", "actionPerformed()", e);
                            Fehlerverarbeitung.showErrorMessage(DialogNeuerBenutzer.this,
                                    "Benutzer konnte nicht erstellt werden.", "Benutzer konnte nicht erstellt werden");
                            try
                            {
                                // Removes whatever part of the role was created. This runs only
                                // when the role was created here, and a failure is only logged.
                                if( angelegt )
                                {
                                    statement.executeUpdate("DROP USER "+quoteIdentifier(txtBenutzer.getText())+";");
                                }
                            }
                            catch( Exception ex )
                            {
                                Fehlerverarbeitung.logError("Benutzer konnte nicht gelöscht werden",
                                        "SVP.NetzwerkSpeicherung.DialogNeuerBenutzer.okButton", "actionPerformed()", ex);
                            }
                        }
                    }
                });
                okButton.setActionCommand("OK");
                buttonPane.add(okButton);
                // As the default button, OK runs the checks and the creation when Enter is pressed
                // in any field.
                getRootPane().setDefaultButton(okButton);
            }
            {
                // Cancel only disposes the dialog and sends nothing to the database.
                JButton cancelButton = new JButton("Cancel");
                cancelButton.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Fenster schließen:
                        dispose();
                    }
                });
                cancelButton.setActionCommand("Cancel");
                buttonPane.add(cancelButton);
            }
        }
    }
}
