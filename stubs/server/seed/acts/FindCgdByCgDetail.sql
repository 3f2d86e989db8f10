-- A purchase order's 详细 (采购's list, Adapter_Purchase_Purchase): its summary, total, who delivered, stocked in and voided it
-- and when, and who of the company's 采购 and 仓管 staff (posts 6, 4) read it (Db_Cgd.hasread) and who not yet.
select json_object('bak', ifnull(c.bak, ''), 'allmoneyall', ifnull(c.allmoney, '0'), 'yuejunmoney', '0', 'yuemoney', '0',
    'userid_jkrname', ifnull(c.username_jkr, ''), 'createdate_jiaoku', ifnull(c.createdate_jiaoku, ''),
    'userid_rkrname', ifnull(c.username_rkr, ''), 'createdate_ruku', ifnull(c.createdate_ruku, ''),
    'userid_zfrname', ifnull(c.username_zfr, ''), 'createdate_zuofei', ifnull(c.createdate_zuofei, ''),
    'hasread', r.yes, 'nohasread', r.no, 'hasreadname', r.yes, 'nohasreadname', r.no) as data
    from Db_Cgd c, (select ifnull(group_concat(case when instr(',' || ifnull(c2.hasread, '') || ',', ',' || u.userid || ',') > 0 then u.username end, ','), '') as yes,
        ifnull(group_concat(case when instr(',' || ifnull(c2.hasread, '') || ',', ',' || u.userid || ',') = 0 then u.username end, ','), '') as no
        from Db_User u, Db_Cgd c2 where '' || c2.id = :cgdid and u.comid = c2.comid and ifnull(u.ishide, '0') <> '1'
        and (instr(',' || ifnull(u.postid_ty, '') || ',', ',6,') > 0 or instr(',' || ifnull(u.postid_ty, '') || ',', ',4,') > 0)) r
    where '' || c.id = :cgdid and c.comid = :comid
