package com.zaldavia.lyt.http.entity;

/**
 * Element type of HelpEntity.thumb. Nothing reads HelpEntity, so no field of this is declared.
 */
public class HelpThumbEntity {
}
