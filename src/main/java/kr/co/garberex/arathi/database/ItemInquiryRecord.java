/*
 * Holds one item inquiry as public fields that ItemInquiryDB copies to and from its table columns.
 * Every string starts empty and every flag false, so a blank record is usable when no row is
 * found.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.Empty;

import org.joda.time.DateTime;

/**
 * When a customer inquire a item, save one record to this db.
 *
 */
public class ItemInquiryRecord
{

    /**
     * Row key in ItemInquiryDB; it stays 0 in the blank records that getRecord returns for a
     * missing row.
     */
    public int id = 0;
    public int itemId = 0;

    public String itemName = ""; // in case the item name is changed, save it

    public String providerName = "";
    public String providerEmail = "";
    
    public String consumerName = "";
    public String consumerEmail = "";

    public DateTime date = Empty.dateTime;

    /**
     * Inquiry flags, stored in the isPrice, isColor, isSize, isBrand and isPickingOut columns.
     */
    public boolean price = false;
    public boolean color = false;
    public boolean size = false;
    public boolean brand = false;
    public boolean pickingOut = false;

    public ItemInquiryRecord()
    {
    }

    /**
     * itemName comes before itemId, matching the order in which ItemInquiryDB.getRecord passes
     * them.
     */
    public ItemInquiryRecord(int id, String itemName, int itemId, String providerName, String providerEmail,
            String consumerName, String consumerEmail, DateTime date, 
            boolean price, boolean color, boolean size, boolean brand, boolean pickingOut)
    {
        this.id = id;

        this.itemName = itemName;
        this.itemId = itemId;

        this.providerName = providerName;
        this.providerEmail = providerEmail;

        this.consumerName = consumerName;
        this.consumerEmail = consumerEmail;
        
        this.date = date;

        this.price = price;
        this.color = color;
        this.size = size;
        this.brand = brand;
        this.pickingOut = pickingOut;
    }
}
