-- 小金库 (Activity_Cashier_JinKu_ShouKuan): the company's petty-cash boxes (Db_KeMu type 2) as Entity_JinKu reads them;
-- no fund requests or payouts are kept, so those amounts are 0. 费用管理's 小金库 reads its limit (不设上限: none).
-- kw: in the box's name.
select json_group_array(json_object('id', id || '', 'jinkuname', ftype, 'balance', ifnull(balance_jk, '0') + 0, 'createname', createname,
    'createid', createid, 'createdate', createdate, 'bak', bak, 'money_dpz_id', '0', 'money_dpz_jingfei', '0', 'money_dpz_jingfeibak', '',
    'money_dpz_state', '', 'money_dsh', '0', 'money_dzf', ifnull(money_dzf_jk, '0') + 0, 'money_pizhun', '0',
    'shangxianmoney', case when isshangxian = '1' and ifnull(shangxianmoney, '') <> '' then shangxianmoney else '不设上限' end)) as data
    from (select * from Db_KeMu where comid = :comid and type = '2' and ishide = '0' and instr(ftype, :kw) > 0 order by id)
