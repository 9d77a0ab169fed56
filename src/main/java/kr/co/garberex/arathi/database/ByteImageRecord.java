/*
 * Plain holder for one stored image row: row id, item id, sub-id, name, file path and full and
 * thumbnail image bytes. The defaults are zeros, empty strings and Empty.bytes.
 */
package kr.co.garberex.arathi.database;

import kr.co.garberex.arathi.common.Empty;

public class ByteImageRecord {
    public int id = 0, itemId = 0, subId = 0;
    public String name = "", filePath = "";
    public byte[] image = Empty.bytes;
    public byte[] imageThumb = Empty.bytes;

    public ByteImageRecord() {
    }

    public ByteImageRecord(int id, int itemId, int subId, String name, String filePath, byte[] image, byte[] imageThumb) {
        this.id = id;
        this.itemId = itemId;
        this.subId = subId;
        this.name = name;
        this.filePath = filePath;
        this.image = image;
        this.imageThumb = imageThumb;
    }
}
