package com.zaldavia.lyt.http.entity;

/**
 * Element type of HelpEntity.btns. Nothing reads HelpEntity, so no field of this is declared.
 */
public class HelpBtnEntity {
}
