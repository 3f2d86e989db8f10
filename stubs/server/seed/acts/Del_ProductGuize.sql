-- 公司优惠赠送规则 (Activity_Table_ZengGuiZe): a category's, series' or attribute's (leitype 1-3) gift rule cleared, leiid's or, with
-- no leiid (another grouping chosen), every one of that grouping (table ZengSong_Guize, which Find_Category lists).
delete from ZengSong_Guize where comid = :comid and leitype = :leitype and (:leiid = '' or leiid = :leiid)
