/*
 * Holds document metadata read from parsed package XML and serves it through the DocumentInfo
 * getters. After the base init has built the children, init scans them once. An
 * extended-properties Properties node supplies the paragraph count. A core-properties node
 * supplies title, subject and creator, plus the created and modified timestamps, which go through
 * the shared ISO 8601 formatter. Fields that init does not set keep their initial values: counts
 * read as zero and flags as false.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DocumentProperties extends BaseElement implements DocumentInfo
{
    private int m_scaleCrop;

    private int m_totalTime;

    private String m_company;

    private String m_description;

    private int m_docSecurity;

    private int m_pages;

    public int m_paragraphs;

    private int m_words;

    private int m_characters;

    private int m_lines;

    private boolean m_linksUpToDate;

    private int m_charactersWithSpaces;

    private boolean m_sharedDoc;

    private boolean m_hyperlinksChanged;

    public String m_title;

    public String m_subject;

    public String m_creator;

    public String m_keywords;

    public int m_revision;

    public String m_lastModifiedBy;

    /**
     * Defaults to the moment of construction, so a document without a created entry still reports
     * a time; a created value in init replaces it, and one that fails to parse replaces it with
     * null.
     */
    public Date m_created = new Date( System.currentTimeMillis() );

    /**
     * Same construction-time default as m_created, but getModified has no fallback, so an
     * unparsable modified value is returned as null.
     */
    public Date m_modified = new Date( System.currentTimeMillis() );

    private String m_template = "Normal.dotm";

    private String m_application = "Microsoft Office Word";

    private String m_appVersion = "12.0000";
    /**
     * One formatter per instance, shared by parseIso8601Date and getCreated. The Z is a literal,
     * so text must end right after the seconds with Z; a value with fractional seconds stops at
     * the '.' and fails to parse.
     */
    SimpleDateFormat iso8601Format = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US );

    /**
     * Returns null instead of throwing when the text does not match, after printing the stack
     * trace; init stores that null as it is. The zone is set to GMT before each parse so the
     * digits are read as UTC, whatever the host default is.
     */
    private Date parseIso8601Date( String text )
    {
        Date date = null;
        iso8601Format.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        try
        {
            date = iso8601Format.parse( text );
        }
        catch( ParseException e )
        {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public final int getRevision()
    {
        return m_revision;
    }
    
    @Override
    public final String getTitle()
    {
        return m_title;
    }
    
    @Override
    public final Date getCreated()
    {
        // Only reached after m_created became null, through setCreated(null) or a failed parse in
        // init; it then caches whatever time the formatter's calendar currently holds.
        if( m_created == null )
        {
            iso8601Format.setTimeZone( TimeZone.getTimeZone("GMT") );
            Calendar calendar = iso8601Format.getCalendar();
            m_created = calendar.getTime();
        }

        return m_created;
    }
    
    @Override
    public final void setCreated( Date value )
    {
        m_created = value;
    }
    
    @Override
    public final boolean isLinksUpToDate()
    {
        return m_linksUpToDate;
    }
    
    @Override
    public final int getTotalTime()
    {
        return m_totalTime;
    }
    
    @Override
    public final String getSubject()
    {
        return m_subject;
    }
    
    @Override
    public final Date getModified()
    {
        return m_modified;
    }
    
    @Override
    public final boolean isSharedDoc()
    {
        return m_sharedDoc;
    }
    
    @Override
    public final int getPages()
    {
        return m_pages;
    }
    
    @Override
    public final String getCreator()
    {
        return m_creator;
    }
    
    @Override
    public final boolean isHyperlinksChanged()
    {
        return m_hyperlinksChanged;
    }
    
    @Override
    public final int getWords()
    {
        return m_words;
    }
    
    @Override
    public final String getKeywords()
    {
        return m_keywords;
    }
    
    @Override
    public final int getCharacters()
    {
        return m_characters;
    }
    
    @Override
    public final String getDescription()
    {
        return m_description;
    }
    
    @Override
    public final int getDocSecurity()
    {
        return m_docSecurity;
    }
    
    @Override
    public final String getLastModifiedBy()
    {
        return m_lastModifiedBy;
    }
    
    @Override
    public final int getLines()
    {
        return m_lines;
    }
    
    @Override
    public final String getApplication()
    {
        return m_application;
    }
    
    @Override
    public final int getParagraphs()
    {
        return m_paragraphs;
    }
    
    @Override
    public final String getCompany()
    {
        return m_company;
    }
    
    @Override
    public final int getScaleCrop()
    {
        return m_scaleCrop;
    }
    
    @Override
    public final String getAppVersion()
    {
        return m_appVersion;
    }

    @Override
    public final void init()
    {
        // Base initialisation runs before the scan; with no children nothing is read and every
        // field keeps its current value.
        super.init();
        if( children == null )
        {
            return;
        }
        // Each node is tested against both container names separately, so a node matching neither
        // is skipped and a later matching node overwrites values from an earlier one.
        for( BaseElement node : (List<BaseElement>) children )
        {
            if( QualifiedName.create( "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "Properties" ).equals( 
                node.getFullName() ) )
            {
                if( node.getChildren() != null )
                {
                    for( BaseElement child : (List<BaseElement>) node.getChildren() )
                    {
                        if( QualifiedName.create( "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "Paragraphs" ).equals( 
                            child.getFullName() ) )
                        {
                            // The element content arrives as the text attribute; when it is absent
                            // the previous value stays.
                            String value = child.getAttribute( "text" );
                            if( value != null )
                            {
                                // Non-numeric or empty text makes Integer.parseInt throw
                                // NumberFormatException, which leaves init and skips all nodes
                                // after this one.
                                m_paragraphs = Integer.parseInt( value );
                            }
                        }
                    }
                }
            }
            if( QualifiedName.create( "http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "coreProperties" ).equals( 
                node.getFullName() ) )
            {
                if( node.getChildren() != null )
                {
                    for( BaseElement child : (List<BaseElement>) node.getChildren() )
                    {
                        // Title, subject and creator are copied verbatim, each only when its text
                        // is present.
                        if( QualifiedName.create( "http://purl.org/dc/elements/1.1/", "title" ).equals( child.getFullName() ) )
                        {
                            String value = child.getAttribute( "text" );
                            if( value != null )
                            {
                                m_title = value;
                            }
                        }
                        if( QualifiedName.create( "http://purl.org/dc/elements/1.1/", "subject" ).equals( child.getFullName() ) )
                        {
                            String value = child.getAttribute( "text" );
                            if( value != null )
                            {
                                m_subject = value;
                            }
                        }
                        if( QualifiedName.create( "http://purl.org/dc/elements/1.1/", "creator" ).equals( child.getFullName() ) )
                        {
                            String value = child.getAttribute( "text" );
                            if( value != null )
                            {
                                m_creator = value;
                            }
                        }
                        // Timestamps go through parseIso8601Date, so a malformed value sets the
                        // field to null instead of keeping the construction-time default.
                        if( QualifiedName.create( "http://purl.org/dc/terms/", "created" ).equals( child.getFullName() ) )
                        {
                            String value = child.getAttribute( "text" );
                            if( value != null )
                            {
                                m_created = parseIso8601Date( value );
                            }
                        }
                        if( QualifiedName.create( "http://purl.org/dc/terms/", "modified" ).equals( child.getFullName() ) )
                        {
                            String value = child.getAttribute( "text" );
                            if( value != null )
                            {
                                m_modified = parseIso8601Date( value );
                            }
                        }
                    }
                }
            }
        }
    }
    

    @Override
    public final int getCharactersWithSpaces()
    {
        return m_charactersWithSpaces;
    }
    
    @Override
    public final String getTemplate()
    {
        return m_template;
    }

}
