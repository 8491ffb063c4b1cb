/*
 * Checks the lower layers against the test server. It covers the bodies and error statuses of
 * Server.run, how Download unpacks the database archives, how DatabaseHelper attaches the user and
 * show files that Databases names, and how InternetUtils follows redirects. Each test starts from
 * the fresh server and reset singletons that AppTest sets up.
 */
package com.jalralor.showcase;

import android.database.sqlite.SQLiteException;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.utility.Download;
import com.jalralor.showcase.utility.InternetUtils;
import com.jalralor.showcase.webServices.Server;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The server calls, downloads and database attachments every screen stands on.
 */
public class CoreTest extends AppTest {

    /**
     * Base of the web-service calls; tests append a method name and its parameters.
     */
    private String webServices() {
        return server.root() + "/webservices/eshow/mobile_services_ios7.cfc?method=";
    }

    @Test
    public void serverRunReturnsTheBodyOrNullOnAnErrorStatus() throws Exception {
        // initial_web_services answers with the server's own root address.
        assertEquals(server.root(), new Server().run(server.root() + "/initial_web_services"));
        // An unknown method draws an error status, which run turns into null rather than an
        // exception.
        assertNull(new Server().run(webServices() + "no_such_method"));
    }

    @Test
    public void downloadUnpacksZippedAndGzippedDatabases() throws Exception {
        File folder = new File(app.getFilesDir(), "downloads");
        // downloadFile returns the path of the named database file. The folder ends with two
        // entries, so no archive is left beside the databases.
        String userDb = Download.downloadFile(webServices() + "GET_USER_DB&user_key=U-ALICE", folder, "userDb.zip", "userDB");
        assertEquals(new File(folder, "userDB").getPath(), userDb);
        String showDb = Download.downloadFile(webServices() + "sync_show_db&show_key=S-1001", folder, "showDb.zip", "showDB");
        assertEquals(new File(folder, "showDB").getPath(), showDb);
        assertEquals(2, folder.list().length);
    }

    @Test
    public void unzipCreatesTheArchivesFolders() throws Exception {
        File archive = new File(app.getFilesDir(), "nested.zip");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(archive))) {
            // A directory entry ahead of a file nested two folders deep checks that unZip creates
            // the folders and returns the extracted file's path.
            zip.putNextEntry(new java.util.zip.ZipEntry("data/"));
            zip.putNextEntry(new java.util.zip.ZipEntry("data/db/showDB"));
            zip.write("rows".getBytes());
        }
        File folder = new File(app.getFilesDir(), "unzipped");
        folder.mkdirs();
        assertEquals(new File(folder, "data/db/showDB").getPath(), Download.unZip(folder, archive));
        assertEquals("rows", new String(java.nio.file.Files.readAllBytes(new File(folder, "data/db/showDB").toPath())));
    }

    @Test
    public void helperAttachesTheCurrentDatabasesAndSwitchesThem() throws Exception {
        File folder = new File(app.getFilesDir(), "downloads");
        String alice = Download.downloadFile(webServices() + "GET_USER_DB&user_key=U-ALICE", folder, "alice.zip", "alice");
        String show = Download.downloadFile(webServices() + "sync_show_db&show_key=S-1001", folder, "show.zip", "show");
        Databases.getInstance(app).setCurrentUserDatabase(alice);
        Databases.getInstance(app).setCurrentShowDatabase(show);

        // Setting the two paths is enough. The next query through the helper already sees USER_DB
        // and SHOW_DB.
        assertEquals(1, count("select count(*) from USER_DB.net_itinerary where key_id = 'PL-ALICE-1'"));
        assertEquals(3, count("select count(*) from USER_DB.con_parent where type = 601"));
        assertEquals(0, count("select count(*) from SHOW_DB.net_itinerary where sub_type = 29"));

        String other = Download.downloadFile(webServices() + "GET_USER_DB&user_key=U-ALICE", new File(folder, "other"), "other.zip", "other");
        // The first file is emptied before the switch, so the count of 3 can only come from the
        // other file.
        DatabaseHelper.getInstance(app).dbaExecutor("delete from USER_DB.net_itinerary");
        Databases.getInstance(app).setCurrentUserDatabase(other);
        assertEquals(3, count("select count(*) from USER_DB.net_itinerary"));

        // Detaching and clearing the path together leave no SHOW_DB, so the query must fail with
        // an error naming it.
        DatabaseHelper.getInstance(app).detachCurrentShowDataBase();
        Databases.getInstance(app).setCurrentShowDatabase(null);
        try {
            count("select count(*) from SHOW_DB.inv_mast");
            fail("SHOW_DB is still attached");
        } catch (SQLiteException expected) {
            assertTrue(expected.getMessage().contains("SHOW_DB"));
        }
    }

    @Test
    public void finalUrlFollowsRedirects() {
        String image = webServices() + "get_image&show_key=S-1001&image_type=show_icon";
        assertEquals(server.root() + "/image/IMG-ICON-1001.png", InternetUtils.getFinalURL(image, 0));
        // With depth already at the limit of 5, no request is made and the URL comes back
        // unchanged.
        assertEquals(image, InternetUtils.getFinalURL(image, 5));
    }
}
