package com.dorbedor.modulemy.bean;

/**
 *    desc   : 专辑Entity
 */

public class AlbumEntity {
}
