-- After a stock-in: the stock cost a unit1 (chcost, which 存货成本 / 生产成本 read) of products :productids becomes the average price
-- of their stocked-in purchase lines (Db_Cgd state 1 or 4, not production plans; a line of packs, unittype 2, holds productcount
-- unit1 each); a product never bought keeps its cost.
update Db_Product set chcost = coalesce((select printf('%.4f', sum(cast(json_extract(j.value, '$.allmoney') as real))
        / sum(cast(json_extract(j.value, '$.count') as real) * case when json_extract(j.value, '$.unittype') = '2'
        then max(cast(ifnull(json_extract(j.value, '$.productcount'), 1) as real), 1) else 1 end))
    from Db_Cgd c, json_each(case when json_valid(c.productDetail) then c.productDetail else '[]' end) j
    where c.comid = Db_Product.comid and c.state in ('1', '4') and c.ftype <> '3' and '' || json_extract(j.value, '$.productid') = '' || Db_Product.id
    having sum(cast(json_extract(j.value, '$.count') as real)) > 0), chcost)
    where comid = :comid and instr(',' || :productids || ',', ',' || id || ',') > 0
