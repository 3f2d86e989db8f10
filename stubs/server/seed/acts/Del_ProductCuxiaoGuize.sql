-- 促销试用品规则: another grouping chosen, the company's rules of gifts of kind type are cleared.
delete from Cuxiao_Guize where comid = :comid and type = :type
