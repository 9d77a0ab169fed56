/*
 * Holds a map from integer ids to strings next to the inherited status code and message.
 */
package kr.co.garberex.arathi.response;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class StringMapResponse extends ServiceResponse {

    private Map<Integer, String> map;

    public StringMapResponse() {
        super();
        this.map = new HashMap<Integer, String>();
    }

    public StringMapResponse(int code, String message) {
        super(code, message);
        this.map = new HashMap<Integer, String>();
    }

    public StringMapResponse(int code, String message, Map<Integer, String> map) {
        super(code, message);
        this.map = map;
    }

    /**
     * Pairs ids and data by index, stopping at the shorter list. Ids are parsed with
     * Integer.valueOf, so a non-numeric id throws NumberFormatException, and a repeated id keeps
     * the later value. Example: ids ["7","9","7"] and data ["a","b","c","d"] give {7=c, 9=b}, and
     * "d" is ignored.
     */
    public StringMapResponse(int code, String message, List<String> idList, List<String> dataList) {
        super(code, message);
        this.map = new HashMap<Integer, String>();

        for (int i=0; i < Math.min(idList.size(), dataList.size()); i++) {
            this.map.put(Integer.valueOf(idList.get(i)), dataList.get(i));
        }
    }

    public StringMapResponse(Exception e) {
        super(e);
        this.map = new HashMap<Integer, String>();
    }

    public Map<Integer, String> getData() {
        return this.map;
    }
}
