-- 工资核算 → a salesman's month → 发起支付 (Activity_AllTypeChongDi): month fmonth of salesman ywyid settled (Fmoney, awaiting the leader's
-- approval, state 1, money what is paid and set off), so it leaves 待审核; chongdi_fakuan of it pays his oldest fines first.
update Fakuan set paid = paid + t.take from (select id, min(money - paid, max(0, ifnull(nullif(:chongdi_fakuan, ''), 0) + 0
        - total(money - paid) over (order by createdate, id rows between unbounded preceding and 1 preceding))) as take
    from Fakuan where comid = :comid and userid = :ywyid and money - paid > 0) t where Fakuan.id = t.id;
insert into Fmoney (comid, userid, fmonth, money, state) select :comid, :ywyid, :fmonth,
        printf('%.15g', ifnull(nullif(:zhifumoney, ''), 0) + ifnull(nullif(:chongdimoney, ''), 0)), '1'
    where not exists (select 1 from Fmoney where comid = :comid and userid = :ywyid and fmonth = :fmonth)
