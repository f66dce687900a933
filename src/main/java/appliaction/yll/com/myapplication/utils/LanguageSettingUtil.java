package appliaction.yll.com.myapplication.utils;

/**
 * The type of MyApplicaton.languageSetting; nothing in the app sets or reads a language through it.
 */
public class LanguageSettingUtil {
}
