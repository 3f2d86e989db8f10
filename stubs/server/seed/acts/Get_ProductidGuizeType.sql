-- The grouping the company's rules follow (leitype 1 category, 2 series, 3 attribute; 0 none yet): type 0 促销试用品规则
-- of gifts to usertype (1 customers, 0 salesmen), type 1 公司优惠赠送规则 (seed/field.sql).
select json_object('leitype', coalesce(case when :type = '1' then (select leitype from ZengSong_Guize where comid = :comid limit 1)
    else (select leitype from Cuxiao_Guize where comid = :comid and type = :usertype limit 1) end, '0')) as data
