/*
 * Lets static code look up messages in the operating language through one shared ApsMessages
 * instance.
 */
package de.galmeto;

public class StaticApsMessages implements ApsMessages {

    private static final StaticApsMessages test = new StaticApsMessages();

    public static String getStringInOperatingLanguageStatic(String key, Object... param) {
        return test.getString(key, test.getOperationLanguage(), param);
    }

}
