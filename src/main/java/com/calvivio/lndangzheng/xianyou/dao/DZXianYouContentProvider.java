/*
 * Reuses DZContentProvider unchanged under this package's own class name.
 */
package com.calvivio.lndangzheng.xianyou.dao;

import com.calvivio.dangzheng.dao.DZContentProvider;

public class DZXianYouContentProvider extends DZContentProvider{

}
