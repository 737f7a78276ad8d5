/*
 * Serves the example directory as the root webapp from an embedded Tomcat, then requests index.jsp
 * with and without show=yes to check which iframe markup the page emits. Tomcat is stopped and
 * destroyed in finally, even when an assertion fails.
 */
package com.cj.dload;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.Test;

/** Serves example/index.jsp in an embedded Tomcat and reads the HTML the tag writes. */
public class EmbedDownloadTagTest {

    @Test
    public void examplePageWritesIframesOnlyWhenCondHolds() throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir( "target/tomcat" );
        // Port 0 lets the OS choose a free port; the real one is read back from the connector.
        tomcat.setPort( 0 );
        tomcat.getConnector();
        tomcat.addWebapp( "", new File( "example" ).getAbsolutePath() );
        tomcat.start();
        try {
            String base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/index.jsp";
            String sized = "<iframe src='report.pdf' frameborder='0' width='600' height='400'></iframe>";
            String escaped = "<iframe src='Tom &amp; Jerry&#39;s.pdf' frameborder='0'></iframe>";

            String shown = get( base + "?show=yes" );
            assertTrue( shown, shown.contains( sized ) && shown.contains( escaped ) );
            assertTrue( shown, shown.contains( "<iframe src='extra.pdf' frameborder='0'></iframe>" ) );

            String hidden = get( base );
            assertTrue( hidden, hidden.contains( sized ) && hidden.contains( escaped ) );
            // Splitting on "<iframe" gives one more piece than there are matches, so only the two
            // unconditional iframes remain.
            assertEquals( hidden, 2, hidden.split( "<iframe" ).length - 1 );
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    private static String get( String url ) throws Exception {
        try ( Scanner in = new Scanner( new URL( url ).openStream(), "UTF-8" ) ) {
            // "\\A" matches only at input start, so next() returns the whole body.
            return in.useDelimiter( "\\A" ).next();
        }
    }
}
