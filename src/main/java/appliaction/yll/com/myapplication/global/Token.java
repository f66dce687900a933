/*
 * Declares an empty class with no fields or methods.
 */
package appliaction.yll.com.myapplication.global;

public class Token {
}
