-- 车间主任's red points (Fragment_CheJianZhuRen) of company comid: its production plans (Db_Cgd ftype 3) 待领料 (scjhllz, scstate 0),
-- 待生产 (scjhdsc, 1) and 生产中 (scjhscz, 2), the three together (scjh); 余料物料 left in the workshop (dywl); 物料代领 put out and
-- not yet collected (dlwl); 车间货属 awaiting collection (cjzr_cjhs_dlbhgp, 待领取) and stock-in (cjzr_cjhs_dcj, 待交库), both (cjzr_cjhs)
select json_object('scjhllz', '' || llz, 'scjhdsc', '' || dsc, 'scjhscz', '' || scz, 'scjh', '' || (llz + dsc + scz),
    'dywl', '' || dywl, 'dlwl', '' || dlwl, 'cjzr_cjhs_dlbhgp', '' || dlq, 'cjzr_cjhs_dcj', '' || djk, 'cjzr_cjhs', '' || (dlq + djk)) as data
    from (select (select count(*) from Db_Cgd where comid = :comid and ftype = '3' and scstate = '0') as llz,
        (select count(*) from Db_Cgd where comid = :comid and ftype = '3' and scstate = '1') as dsc,
        (select count(*) from Db_Cgd where comid = :comid and ftype = '3' and scstate = '2') as scz,
        (select count(*) from Cjzr_Yuliao where comid = :comid and cast(count as real) > 0) as dywl,
        (select count(*) from Cjzr_Dailing where comid = :comid and state = '0') as dlwl,
        (select count(*) from Cjzr_Huishou where comid = :comid and state = '0') as dlq,
        (select count(*) from Cjzr_Huishou where comid = :comid and state = '1') as djk)
