/*
 * Holds the save folder's name as a static, mutable string.
 */
package telmelix.stylistnamemaker;

public class Utility {

    /** Folder under external storage that the editor saves into and My_Creation lists. */
    public static String Edit_Folder_name = "StylistNameMaker";
}
