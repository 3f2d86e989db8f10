-- 支付批准日志 (Activity__Gys_ZhiFu_Info): the payment requests (Zftz, sptype :sptype, type 100 采购应付款支付) for supplier :gysid
-- in state :state (1000 awaiting approval, 1001 passed, 1002 refused), newest first, page :maxid of :fcount, name holding :kw.
select json_group_array(json(j)) as data from (select j from ZftzJson where comid = :comid and sptype = :sptype and type = '100'
    and moneytoid = :gysid and state = case :state when '1001' then '1' when '1002' then '2' else '0' end
    and (:kw = '' or instr(moneytoname, :kw) > 0)
    order by id desc limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
