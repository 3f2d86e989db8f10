-- 车间主任's dots, counted as Get_CountAll's cjzr_* (backend/Dots.java): plans by production state (scstate 0 待领料, 1 待生产,
-- 2 生产中), leftover materials (Cjzr_Yuliao), materials to collect (Cjzr_Dailing state 0), goods taken back (Cjzr_Huishou state
-- 0 待领取, 1 待交库); scjh and cjzr_cjhs add up their tabs.
with c as (select (select count(*) from Db_Cgd where comid = :comid and ftype = '3' and scstate = '0') as llz,
    (select count(*) from Db_Cgd where comid = :comid and ftype = '3' and scstate = '1') as dsc,
    (select count(*) from Db_Cgd where comid = :comid and ftype = '3' and scstate = '2') as scz,
    (select count(*) from Cjzr_Yuliao where comid = :comid and cast(count as real) > 0) as dywl,
    (select count(*) from Cjzr_Dailing where comid = :comid and state = '0') as dlwl,
    (select count(*) from Cjzr_Huishou where comid = :comid and state = '0') as dlbhgp,
    (select count(*) from Cjzr_Huishou where comid = :comid and state = '1') as dcj)
select json_object('scjhllz', '' || llz, 'scjhdsc', '' || dsc, 'scjhscz', '' || scz, 'scjh', '' || (llz + dsc + scz), 'dywl', '' || dywl,
    'dlwl', '' || dlwl, 'cjzr_cjhs_dlbhgp', '' || dlbhgp, 'cjzr_cjhs_dcj', '' || dcj, 'cjzr_cjhs', '' || (dlbhgp + dcj)) as data from c
