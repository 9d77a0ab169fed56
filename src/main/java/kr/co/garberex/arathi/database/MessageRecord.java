/*
 * Holds one message as public fields that MessageDB writes to and reads from its columns. Its
 * constructors cover a full row read back from the table and new messages built without some
 * fields.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.Empty;

import org.joda.time.DateTime;

/**
 * Inquiry message from customer.
 *
 */
public class MessageRecord
{

    public int id = 0;
    public DateTime date = Empty.dateTime;

    public String title = "";
    public String message = "";
    
    public String providerEmail = "";
    public String consumerEmail = "";
    
    public String directActivity = ""; // to set activity name to load content directly
    public boolean checked = false;

    public MessageRecord()
    {
    }

    /**
     * Used by MessageDB.getRecord; checked is a Boolean that gets unboxed, so passing null throws
     * NullPointerException.
     */
    public MessageRecord(int id, DateTime date, String title, String message, Boolean checked, String providerEmail, String consumerEmail, String directActivity)
    {
        this.id = id;

        this.date = date;
        this.title = title;

        this.message = message;
        this.checked = checked;

        this.providerEmail = providerEmail;
        this.consumerEmail = consumerEmail;
        this.directActivity = directActivity;
    }

    // without directActivity name
    public MessageRecord(String message, String providerEmail, String consumerEmail)
    {
        // date stays Empty.dateTime, and title and directActivity stay empty.
        this.message = message;
        this.providerEmail = providerEmail;
        this.consumerEmail = consumerEmail;
    }

    // without date, id, consumerEmail
    public MessageRecord(String title, String message, String providerEmail, String directActivity)
    {
        // Stamps the current time; consumerEmail and id keep their defaults.
        this.date = new DateTime();
        this.title = title;

        this.message = message;
        this.checked = false;

        this.providerEmail = providerEmail;
        this.directActivity = directActivity;
    }

}
