/*
 * Adds a fixed list of badges to the Verbandsabzeichen table as one step of a database update,
 * running one INSERT per badge through the caller's Statement. Each insert sits in its own try
 * block. A failure whose SQLState is one of three listed codes is swallowed, and the next insert
 * still runs. Any other SQLException leaves run at once and skips every insert after it. Rows are
 * written in source order, and each sets a name, an abbreviation, a DGNr of 1, 2 or 4, and a
 * Schwimm flag; the class holds no state, and the Statement is the only object shared by all
 * inserts.
 */
package SVP;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Fügt weitere Verbandsabzeichen in die Tabelle Verbandsabzeichen ein.
 * Fehler durch bereits vorhandene Einträge werden ignoriert.
 */
public class DB_Update_4_15_01 {

    /**
     * Runs the inserts one after another on st. The caller owns st and its connection: run neither
     * closes it nor commits, so whether finished inserts survive a later rethrow depends on how
     * the caller handles the transaction. A null st fails at the first executeUpdate with a
     * NullPointerException.
     */
    public static void run(Statement st, String dbType) throws SQLException {
        // Each insert gets its own try block so that one tolerated failure does not stop the rest.
        // If several inserts shared one block, the rows after the first tolerated error in that
        // block would be skipped.
        try {
            // The column list and the VALUES list must stay in the same order: AName, Abkuerzung,
            // DGNr, Schwimm. Here both text columns get the same text, DGNr is 1 and Schwimm is
            // false.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Radsportabzeichen ab Silber', 'Deutsches Radsportabzeichen ab Silber', 1, false)");
        } catch (SQLException ex) {
            // The three negated tests are joined by &&, so the exception is rethrown only when its
            // state matches none of them. For state 23505 the first two tests are true and the
            // third is false, so the condition is false and the error is dropped. For a state such
            // as 42000 all three tests are true and it is rethrown. 23505 is the SQL standard
            // state for a unique constraint violation. A null state makes the first equals call
            // throw NullPointerException, which then replaces the SQLException.
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                // Rethrowing ends run here. This insert has failed, the earlier inserts have
                // already been sent, and none of the later inserts are attempted.
                throw ex;
            }
        }

        try {
            // Schwimm is true for this row. Across the whole list it is true only for five rows:
            // the two Gold swimming badges, Rettungsschwimmpass, Junior-Retter and
            // Leistungsabzeichen Flossenschwimmen.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Jugendschwimmabzeichen Gold', 'Deutsches Jugendschwimmabzeichen Gold', 1, true)");
        } catch (SQLException ex) {
            // Every catch repeats the same three-state test. A change to the tolerated states has
            // to be made in each catch block, or rows will differ in which failures stop the
            // update.
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // A rerun against a table that already holds this name stays silent only if the table
            // rejects the copy with 23505. Without a unique constraint covering these values, the
            // insert succeeds again and a second row with the same name is stored.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Schwimmabzeichen Gold', 'Deutsches Schwimmabzeichen Gold', 1, true)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutscher Rettungsschwimmpass', 'Deutscher Rettungsschwimmpass', 1, true)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // Names are plain SQL string literals built into the statement text. A future name
            // containing an apostrophe must double it to stay valid SQL.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Junior-Retter', 'Junior-Retter', 1, true)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // To add a badge, copy a whole try/catch block, catch included. A bare executeUpdate
            // would let a duplicate from an earlier run end the whole update.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Jugendfahrtenabzeichen', 'Jugendfahrtenabzeichen', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // Names with characters such as ü, ß and ä depend on the source being compiled with
            // the encoding it was saved in. A mismatch changes the stored text, and a later build
            // with the right encoding would then no longer collide with that row.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Fahrtenabzeichen für Erwachsene', 'Fahrtenabzeichen für Erwachsene', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // Removing a block here does not delete a row that an earlier run already inserted.
            // run only inserts and never updates or deletes.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Triathlonabzeichen', 'Deutsches Triathlonabzeichen', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Duathlonabzeichen', 'Deutsches Duathlonabzeichen', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Triathlon Jugendabzeichen', 'Deutsches Triathlon Jugendabzeichen', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // Level words stay part of the name. Each level listed, such as Skate-Abzeichen Stufe
            // 3 and Stufe 5 further down, is a separate row with its own name.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Laufabzeichen Stufe 4-5', 'Laufabzeichen Stufe 4-5', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // executeUpdate returns a row count, 1 for a successful single-row insert, but every
            // call here ignores it.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Marathonabzeichen', 'Marathonabzeichen', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Walking-/Nordic Walking-Abzeichen Stufe 3', 'Walking-/Nordic Walking-Abzeichen Stufe 3', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Fünfkampfabzeichen', 'Deutsches Fünfkampfabzeichen', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        
        try {
            // This is the last row with Schwimm true. All five rows with true use DGNr 1, so no
            // row with DGNr 2 or 4 sets Schwimm.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Leistungsabzeichen Flossenschwimmen', 'Leistungsabzeichen Flossenschwimmen', 1, true)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }        

        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Wanderfahrerabzeichen', 'Wanderfahrerabzeichen', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            // The Stufe 3 and Stufe 5 rows are independent. A tolerated failure on one does not
            // stop the other from being inserted.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Skate-Abzeichen Stufe 3', 'Skate-Abzeichen Stufe 3', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }

        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Skate-Abzeichen Stufe 5', 'Skate-Abzeichen Stufe 5', 1, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        try {
            // DGNr is 2 only for this row. The rows before it use 1, and every row from the next
            // one to the end uses 4.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Langhantel-Leistungsabzeichen', 'Langhantel-Leistungsabzeichen', 2, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }  
        try {
            // From here on, DGNr is 4 for every row, and all remaining rows set Schwimm to false.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Segelflug Leistungsabzeichen ab Silber', 'Segelflug Leistungsabzeichen ab Silber', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }        
        
        //Abzeichen des Badminton Verbands
        try {
            // Parentheses, digits and hyphens inside the name are only text within the quoted
            // literal and need no escaping.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Badminton Spielabzeichen(6-17jährige) Gold', 'Badminton Spielabzeichen(6-17jährige) Gold', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        // Each text goes into both AName and Abkuerzung, so it has to fit the narrower of the two
        // columns. Otherwise the insert fails, and its state decides whether run stops.
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Badminton Sportabzeichen(Erwachsene) Gold', 'Badminton Sportabzeichen(Erwachsene) Gold', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }   
        
        //Fußball-Abzeichen
        try {
            // Four football rows follow. Each has a distinct name, so a uniqueness check on the
            // name treats them as separate entries.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Fußball-Abzeichen ab Silber', 'Fußball-Abzeichen ab Silber', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }        
        
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Schnupper-Abzeichen ab Silber', 'Schnupper-Abzeichen ab Silber', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }  
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Schulfußball-Abzeichen ab Silber', 'Schulfußball-Abzeichen ab Silber', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }   
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Schulfußball-Schnupper-Abzeichen ab Silber', 'Schulfußball-Schnupper-Abzeichen ab Silber', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }   
        //Abzeichen des Deutscher Golf Verband
        try {
            // The group comments above the blocks only label the rows. The insert text alone
            // decides what is stored.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Kindergolfabzeichen', 'Kindergolfabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
        
        //Abzeichen der Deutschen Jiu-Jitsu-Union
        try {
            // Both Jiu-Jitsu rows use DGNr 4. The group label itself is not written to the table.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('JJ-Jugendsportabzeichen', 'JJ-Jugendsportabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('DJJV-Sportabzeichen', 'DJJV-Sportabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
       //Abzeichen des Deutschen Judoverband
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Judo-Abzeichen', 'Judo-Abzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        //Abzeichen des Deutschen Kegelsport Bund
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Bundeskegelsportabzeichen Gold', 'Bundeskegelsportabzeichen Gold', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        //Abzeichen des Deutscher Leichtatletik-Verband
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Kinderleichtathletik-Abzeichen Stufe II', 'Kinderleichtathletik-Abzeichen Stufe II', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Mehrkampfabzeichen', 'Mehrkampfabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        //Abzeichen des Deutschen Minigolfsport-Verband
        try {
            // Gold is stored as part of the name. This update adds no separate column for the
            // grade.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Minigolfsportabzeichen Stufe Gold', 'Minigolfsportabzeichen Stufe Gold', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
        //Abzeichen des Deutschen Olympischen Reiterverband
        try {
            // This is the only row where Abkuerzung differs from AName. AName is 'Reitabzeichen 5
            // (RA 5)' and Abkuerzung is 'Deutsches Reitabzeichen', so code that shows or matches
            // Abkuerzung gets the shorter text for this row only.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Reitabzeichen 5 (RA 5)', 'Deutsches Reitabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }  
        //Abzeichen der Deutschen Reiterlichen Vereinigung e.V.
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('FN-Sportabzeichen Reiten', 'FN-Sportabzeichen Reiten', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
        //Abzeichen des Deutscher Sportbund 
        try {
            // The group headed by this label holds three rows: this one and the two dance badges
            // below it.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Leistungsabzeichen des DSB', 'Leistungsabzeichen des DSB', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Kindertanzabzeichen', 'Kindertanzabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }   
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Tanz-Sportabzeichen', 'Deutsches Tanz-Sportabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }  
        //Abzeichen des Deutschen Tennis Bund
        try {
            // The phrase 'ab Bronze' is stored as part of the name, like the 'ab Silber' and 'ab
            // GUT' rows.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Tennis-Sportabzeichen ab Bronze', 'Tennis-Sportabzeichen ab Bronze', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }   
        //Abzeichen des Deutschen Tischtennis Bund
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Tischtennissportabzeichen ab GUT', 'Tischtennissportabzeichen ab GUT', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        //Abzeichen des Deutschen Turnerbund 
        try {
            // The four Turnerbund rows start here. Like the others, each one fails or succeeds on
            // its own, and only an untolerated state stops the rows after it.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Kinderturn-Abzeichen', 'Kinderturn-Abzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Gymnastikabzeichen', 'Deutsches Gymnastikabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
        
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Geräteturnabzeichen', 'Geräteturnabzeichen', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        } 
        try {
            // The three Rope-Skipping rows differ only in the bracketed age or level. Each text is
            // therefore a separate value, and all three are inserted.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Rope-Skipping Abzeichen (6-9jährige)', 'Deutsches Rope-Skipping Abzeichen (6-9jährige)', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        try {
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Rope-Skipping Abzeichen (10jährige)', 'Deutsches Rope-Skipping Abzeichen (10jährige)', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        try {
            // This is the last insert. If it fails with a tolerated state, run still returns
            // normally, and run reports no count, so a caller cannot tell from run alone how many
            // rows were added.
            st.executeUpdate("INSERT INTO Verbandsabzeichen(AName, Abkuerzung, DGNr, Schwimm) VALUES ('Deutsches Rope-Skipping Abzeichen ab Silber', 'Deutsches Rope-Skipping Abzeichen ab Silber', 4, false)");
        } catch (SQLException ex) {
            if (!ex.getSQLState().equals("42X04")                 //Derby
                    && !ex.getSQLState().equals("25P02")          //Postgresql
                    && !ex.getSQLState().equals("23505")) {
                throw ex;
            }
        }
        
    }
}
