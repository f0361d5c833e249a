/*
 * Holds one static, process-wide list of definition strings that other classes share.
 */
package com.dranovan.antgeneraldict2016free;

import java.util.ArrayList;

public class TempDefinitionList {
    public static ArrayList<String> definitionList = new ArrayList<>();
}
