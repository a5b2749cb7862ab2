/*
 * Truncates text to a word count: it splits on runs of whitespace and joins the kept words with
 * single spaces.
 */
package com.galbenex.budgetdemo;

/**
 * Utility class for text manipulation operations.
 */
public final class TextUtilsExt {

    private TextUtilsExt() {
        // Private constructor to prevent instantiation
    }

    /**
     * Limits a string to a specified number of words.
     * 
     * @param input The string to limit
     * @param maxWords The maximum number of words to return
     * @return The string with at most maxWords words
     */
    public static String limitWords(String input, int maxWords) {
        // Null or blank input is returned unchanged, not trimmed.
        if (input == null || input.trim().isEmpty()) {
            return input;
        }

        String[] words = input.trim().split("\\s+");
        if (words.length <= maxWords) {
            // Input that fits is only trimmed, so its inner spacing stays: "  a  b " with maxWords
            // 5 gives "a  b".
            return input.trim();
        }

        StringBuilder limited = new StringBuilder();
        // Rebuilds the result from the split words: "a  b c" with maxWords 2 gives "a b"; with
        // maxWords 0 or less the loop never runs and the result is "".
        for (int i = 0; i < maxWords; i++) {
            if (i > 0) {
                limited.append(" ");
            }
            limited.append(words[i]);
        }

        return limited.toString();
    }
}
