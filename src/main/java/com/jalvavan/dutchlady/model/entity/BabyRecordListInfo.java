package com.jalvavan.dutchlady.model.entity;

import java.util.HashMap;
import java.util.List;

/**
 * The baby record feed; each entry stays an untyped map (see BabyRecordFragment.createInfos).
 */
public class BabyRecordListInfo {
    private List<HashMap> list;

    public List<HashMap> getList() { return list; }
}
