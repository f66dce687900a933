/*
 * Declares an empty class with no fields or methods.
 */
package appliaction.yll.com.myapplication.bean;

public class Search_Mode {
}
