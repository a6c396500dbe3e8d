/*
 * Maps, through Simple XML, a root named ArrayOfstring whose inline string elements are collected
 * into a set of language codes.
 */
package com.android.soltator.restmanager.jsonModels;

import java.util.Set;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfstring")
public class Language {

    @ElementList(inline = true)
    private Set<String> languageCodes;

    public Language() {

    }

    public Set<String> getLanguageCodes() {
        return languageCodes;
    }
}
