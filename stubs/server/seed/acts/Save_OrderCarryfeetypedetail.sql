-- 共同承担运费 of an order: shares by percent (carryfeetypedetail1 customer_company_salesperson), a fixed fee
-- (carryfeetypedetail2 bearer_fee_feebearer_fee2_fee2bearer) and the bearer_percent of the excess (3, 4), as 销售开单 keeps them
update Db_XsOrder set carryfeepercent0 = coalesce(nullif(b ->> 0, ''), carryfeepercent0), carryfeepercent1 = coalesce(nullif(b ->> 1, ''), carryfeepercent1),
    carryfeepercent2 = coalesce(nullif(b ->> 2, ''), carryfeepercent2), carryfeecdtype = coalesce(nullif(g ->> 0, ''), carryfeecdtype),
    fixedcarryfee = coalesce(nullif(g ->> 1, ''), fixedcarryfee), fixedcarryfeecdtype = coalesce(nullif(g ->> 2, ''), fixedcarryfeecdtype),
    fixedcarryfeecdtype3 = coalesce(nullif(d3 ->> 0, ''), fixedcarryfeecdtype3), fixedcarryfeepercent = coalesce(nullif(d3 ->> 1, ''), fixedcarryfeepercent),
    fixedcarryfeecdtype4 = coalesce(nullif(d4 ->> 0, ''), fixedcarryfeecdtype4), fixedcarryfeepercent4 = coalesce(nullif(d4 ->> 1, ''), fixedcarryfeepercent4),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    from (select '["' || replace(:carryfeetypedetail1, '_', '","') || '"]' as b, '["' || replace(:carryfeetypedetail2, '_', '","') || '"]' as g,
        '["' || replace(:carryfeetypedetail3, '_', '","') || '"]' as d3, '["' || replace(:carryfeetypedetail4, '_', '","') || '"]' as d4)
    where id = cast(:orderid as integer) and comid = :comid
