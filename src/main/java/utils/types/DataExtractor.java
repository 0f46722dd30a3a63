/*
 * Row cursor over a parsed service reply. BannerRotator calls next() for each row and then reads
 * columns 1 to 6 by index with the typed getters.
 */
package utils.types;

/**
 * This class is implemented by XMLExtractor and HTMLExtractor.
 */
public interface DataExtractor
{   
    public boolean next();
    public String  getString(int colnum);
    public String  getString(String columnName);
    public int     getInt(int colnum);
    public int     getInt(String columnName);
    public long    getLong(int colnum);
    public long    getLong(String columnName);
    public boolean wasNull();
    public boolean readOperationResult();
    public boolean isError();
    public String errorMessage();
}
