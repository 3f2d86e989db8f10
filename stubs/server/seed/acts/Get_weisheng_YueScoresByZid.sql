-- 月历史: group zid's deductions summed per month (named "yyyy年MM月"), newest first
select ifnull(json_group_array(json_object('createdate', substr(m, 1, 4) || '年' || substr(m, 6, 2) || '月', 'scores', printf('%g', s))), '[]') as data from
    (select strftime('%Y-%m', createdate) as m, total(cast(scores as real)) as s from Health_Score where zid = :zid group by m order by m desc)
