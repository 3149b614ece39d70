/*
 * Holds the single Hibernate SessionFactory that the manager classes reach through
 * getSessionFactory. setup must run before any such call; until then, and after close,
 * getSessionFactory returns null. setup builds the factory from JDBC settings and picks the Derby
 * or PostgreSQL dialect from the driver name, while getSessionFactoryImpl builds a separate
 * PostgreSQL factory from the data source settings in Data. close tears down the shared factory
 * and clears the setup flag.
 */
package SVP.Datenquelle;

import SVP.Tools.Data;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtil {
	/**
	 * Shared by every data-access call; null before setup and after close.
	 */
	private static SessionFactory sessionFactory;
        /**
         * Set only by setup and reset by close.
         */
        private static boolean setup = false;

        public static void setup(String driver, String url,
                String user, String pw) {
            
            Configuration cfg = new Configuration();
            cfg.setProperty("hibernate.connection.driver_class", driver);
            cfg.setProperty("hibernate.connection.url", url);
            cfg.setProperty("hibernate.connection.username", user);
            cfg.setProperty("hibernate.connection.password", pw);
            // The dialect comes from a substring of the driver class name: one containing "derby"
            // gets DerbyDialect, one containing "postgresql" gets PostgreSQLDialect, and any other
            // leaves the dialect unset.
            if (driver.contains("derby"))
                cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.DerbyDialect");
            else if (driver.contains("postgresql"))
                cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect");

            // One pooled connection, thread-bound current sessions and no second-level cache.
            cfg.setProperty("hibernate.connection.pool_size", "1");
            cfg.setProperty("hibernate.current_session_context_class", "thread");
            cfg.setProperty("hibernate.cache.provider_class", "org.hibernate.cache.NoCacheProvider");
            // Every mapped entity must be registered here; an entity left out cannot be used in
            // queries of this factory.
            cfg.addAnnotatedClass(SVP.Datenquelle.AbsolvierteDisziplin.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.AbzArt.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.ADZwischenErgebnis.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Disziplin.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Disziplinengruppe.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Einstellung.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Familie.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Filter.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.FilterGruppe.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Gruppe.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.MailVorlage.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.NachweisSchwimmfertigkeit.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.PruefArt.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Pruefer.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Pruefung.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Punkte.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Teilnehmer.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.TeilnehmerFamilie.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.TeilnehmerGruppe.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.TeilnehmerVerbandsabzeichen.class);
            cfg.addAnnotatedClass(SVP.Datenquelle.Verbandsabzeichen.class);


            // The flag is set only after buildSessionFactory succeeds; if it throws,
            // sessionFactory and setup keep their earlier values.
            sessionFactory = cfg.buildSessionFactory();
            setup = true;
        }

	/**
	 * Returns null until setup has run; the managers call openSession on it directly, so a call
	 * before setup throws NullPointerException.
	 */
	public static SessionFactory getSessionFactory() {
            return sessionFactory;
	}

	/**
	 * Builds a separate factory for the PostgreSQL server, database and account of the data source
	 * settings. It is neither stored in sessionFactory nor reflected by isSetup().
	 */
	public static SessionFactory getSessionFactoryImpl() {
                Configuration cfg = new Configuration();
                cfg.setProperty("hibernate.connection.driver_class", "org.postgresql.Driver");
                cfg.setProperty("hibernate.connection.url", "jdbc:postgresql://" + Data.getDQ_SERVER() + ":" + Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK());
                cfg.setProperty("hibernate.connection.username", Data.getDQ_USER());
                cfg.setProperty("hibernate.connection.password", Data.getDQ_PASSWORT());
                cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect");

                cfg.setProperty("hibernate.connection.pool_size", "1");
                cfg.setProperty("hibernate.current_session_context_class", "thread");
                cfg.setProperty("hibernate.cache.provider_class", "org.hibernate.cache.NoCacheProvider");
                // Same entity list as in setup; both lists must change together.
                cfg.addAnnotatedClass(SVP.Datenquelle.AbsolvierteDisziplin.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.AbzArt.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.ADZwischenErgebnis.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Disziplin.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Disziplinengruppe.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Einstellung.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Familie.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Filter.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.FilterGruppe.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Gruppe.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.MailVorlage.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.NachweisSchwimmfertigkeit.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.PruefArt.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Pruefer.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Pruefung.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Punkte.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Teilnehmer.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.TeilnehmerFamilie.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.TeilnehmerGruppe.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.TeilnehmerVerbandsabzeichen.class);
                cfg.addAnnotatedClass(SVP.Datenquelle.Verbandsabzeichen.class);


                // Each call builds a new factory, which the caller owns and must close.
                return cfg.buildSessionFactory();
	}

        /**
         * gibt an, ob das Hibernate Framework gestartet ist
         * @return true falls Hibernate gestartet wurde
         */
        public static boolean isSetup() {
            return setup;
        }

        /**
         * Does nothing when no factory exists. Otherwise it closes the factory and its connection
         * pool; for data source type 0 it also shuts down the embedded Derby database under
         * DQ_VERZEICHNIS/SVP.
         */
        public static void close() {
            if (sessionFactory != null) {
                sessionFactory.close();
                // A Derby shutdown request through DriverManager reports success by throwing
                // SQLException, which is why the exception is ignored.
                try {
                    //herunterfahren des Derby Servers falls notwendig
                    if (Data.getDQ_TYP() == 0)
                        DriverManager.getConnection("jdbc:derby:"+Data.getDQ_VERZEICHNIS().getPath()
                            +File.separator+"SVP;shutdown=true");
                } catch (SQLException ex) {
                    // do nothing
                }
                // Reset only inside the null check, so a second close does nothing.
                setup = false;
                sessionFactory = null;
            }
        }
}
