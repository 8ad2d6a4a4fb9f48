/*
 * Public-field holder for work settings: category, rhythm and style-speed maps, allowed speeds,
 * and signature groups that each have a name, a value and a list of string maps.
 */
package com.priretro.cx.child.record.model;

import java.util.List;
import java.util.Map;

public class WorksSettingDataResponse {

    public Map<String, String> catList;
    public Map<String, String> rhythmList;
    public Map<String, String> styleSpeed;
    public List<Integer> speedList;
    public List<SignatureListItem> signatureList;

    public class SignatureListItem {

        public String name;
        public String value;
        public List<Map<String, String>> list;
    }
}
