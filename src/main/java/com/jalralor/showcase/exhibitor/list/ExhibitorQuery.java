package com.jalralor.showcase.exhibitor.list;

/**
 * SQL of the exhibitor screens. Exhibitors are the show's confirmed con_parent rows of type 623;
 * a product category (an inv_detail key) is linked to an exhibitor through a con_parent row of
 * type 635 under it and that row's sur_detail answers, as SecondLevelQuery reads them.
 */
public class ExhibitorQuery {

    /**
     * All exhibitors of the show; the show key is its one argument.
     */
    public static final String ALL_EXHIBITORS = "select key_id, company_name, booth_no from SHOW_DB.con_parent "
            + "where show_id = ? and type = 623 and active = 1 and status = 3 order by company_name";

    /**
     * The exhibitors offering a product category; show key and category key are its arguments.
     */
    public static final String CATEGORY_EXHIBITORS = "select distinct exhibitor.key_id, exhibitor.company_name, exhibitor.booth_no "
            + "from SHOW_DB.con_parent as exhibitor "
            + "join SHOW_DB.con_parent as product on product.parent_key = exhibitor.key_id and product.type = 635 and product.active = 1 "
            + "join SHOW_DB.sur_detail on sur_detail.parent_key = product.key_id and sur_detail.active = 1 "
            + "where exhibitor.show_id = ? and exhibitor.type = 623 and exhibitor.active = 1 and exhibitor.status = 3 "
            + "and sur_detail.inv_dtl_key = ? order by exhibitor.company_name";

    /**
     * One exhibitor; its key is the one argument.
     */
    public static final String EXHIBITOR = "select company_name, booth_no, description from SHOW_DB.con_parent where key_id = ?";
}
