package com.cj.dload;

import java.io.File;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/////////////////////////////////////////////////////////////////////////
public class EmbedDownloadTag extends BodyTagSupport {

    /** file to embed, if cond */
    private String file = null;

    /** embed only if true, skip if false */
    private boolean cond = true;

    /** Optional width attribute of the generated iframe. */
    private String width = null;

    /** Optional height attribute of the generated iframe. */
    private String height = null;


    /////////////////////////////////////////////////////////////////////////
    // SETTERS & GETTERS FOR CLASS ATTRIBUTES

    public void setWidth( String width ) {
        this.width = width;
    }

    public String getWidth() { return width; }

    public void setHeight( String height ) {
        this.height = height;
    }

    public String getHeight() { return height; }

    /** Setter: file attribute. */
    public void setFile( String file ) { this.file = file; }

    /** Getter: file attribute. */
    public String getFile() { return file; }

    /** Setter: cond attribute. */
    public void setCond( boolean cond ) { this.cond = cond; }

    /** Getter: cond attribute. */
    public boolean getCond() { return cond; }

    /////////////////////////////////////////////////////////////////////////
    // TAG LOGIC

    /** Write an iframe pointing at the file only if cond == true.
     *  Write errors are ignored.
     */
    public int doEndTag() throws JspException {
        // When cond is false nothing is written, not even an empty iframe.
        if ( cond ) {
            try {
                String tag = "<iframe src='" + escapeAttr( file ) + "' frameborder='0'";

                // An omitted width or height leaves the size to the browser default.
                if ( width != null ) {
                    tag += " width='" + escapeAttr( width ) + "'";
                }

                if ( height != null ) {
                    tag += " height='" + escapeAttr( height ) + "'";
                }

                pageContext.getOut().write( tag + "></iframe>" );
            } catch (Exception ex) { }
        }

        // Runs whether or not cond was true, so a handler the container reuses starts from
        // defaults. Width and height are only written when set, so stale values would otherwise
        // leak into the next iframe.
        dropData();
        return EVAL_PAGE;
    }

    public void release(){
        dropData();
    }
    
    // Reset attributes to their defaults.
    private void dropData(){
      file = null;
      cond = true;
      width = null;
      height = null;
    }

    // Escape a value for use inside a quoted HTML attribute; null stays null.
    private static String escapeAttr( String value ) {
        if ( value == null ) {
            return null;
        }
        // & must be replaced first; otherwise the entities added by the later replacements would
        // be escaped again, e.g. "<" would become "&amp;lt;". Single quotes matter most, because
        // every attribute written here is quoted with '.
        return value.replace( "&", "&amp;" ).replace( "'", "&#39;" ).replace( "\"", "&quot;" )
                    .replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }
    
    /** Lookup the \code{java.io.File} object for a path.
     *  @param fname a path to a file, which may be either relative or
     *  absolute. If relative, we locate the file relative to the
     *  web application's root directory.
     *  @return the File for the path.
     */
    private File lookupFile( String fname ) {
        // Locate the file.
        File f = new File( fname );
        if ( f.isAbsolute() ) {
            return f;
        }
        else {
            // Relative names resolve against the web application root, not the process working
            // directory.
            String basedir = pageContext.getServletContext().getRealPath("/");
            return new File( basedir, fname );
        }
    }
}
